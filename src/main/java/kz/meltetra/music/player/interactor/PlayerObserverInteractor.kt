/*
 * Declares the read side of player state as RxJava Observables. These cover mode, current track
 * and its info, play state, a Long pair for position, next and previous availability, and Int
 * error and message codes. The track and info are wrapped in ItemHolder with a nullable value,
 * because RxJava streams cannot emit null.
 */
package kz.meltetra.music.player.interactor

import io.reactivex.rxjava3.core.Observable
import kz.meltetra.music.domain.entity.ItemHolder
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.player.entity.PlayState

interface PlayerObserverInteractor {

    fun observeMode(): Observable<Int>

    fun observeCurrentItem(): Observable<ItemHolder<Track?>>

    /**
     * Synchronous counterpart of observeCurrentItem that returns the nullable track directly
     * instead of an ItemHolder.
     */
    fun getCurrentItem(): Track?

    fun observeCurrentItemInfo(): Observable<ItemHolder<TrackInfo?>>

    fun observePlayState(): Observable<PlayState>

    fun observePosition(): Observable<Pair<Long, Long>>

    fun observeNextEnabled(): Observable<Boolean>

    fun observePrevEnabled(): Observable<Boolean>

    fun observeError(): Observable<Int>

    fun observeMessage(): Observable<Int>

    companion object {

        // The error and message code sets both start at 0, so an error and a message can share the
        // same number.
        const val ERROR_UNKNOWN = 0
        const val ERROR_NETWORK = 1

        const val MESSAGE_UNKNOWN = 0
        const val MESSAGE_NOT_ABLE_TO_PLAY_FULL = 1
    }
}
