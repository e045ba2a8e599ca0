/*
 * Exposes RxJava streams that report player queue changes, loop and shuffle flags, position
 * updates and removals.
 */
package kz.meltetra.music.player.interactor

import io.reactivex.rxjava3.core.Observable

interface PlayerQueueObserverInteractor {

    fun observeQueueChanged(): Observable<Boolean>

    fun observeLooped(): Observable<Boolean>

    fun observeShuffled(): Observable<Boolean>

    /**
     * Emits the queue position as an Int.
     */
    fun observePositionChanged(): Observable<Int>

    fun observeRemoved(): Observable<String>
}
