/*
 * Declares access to the current Flow, both as an ItemHolder stream that can carry null and
 * synchronously.
 */
package kz.meltetra.music.player.interactor

import io.reactivex.rxjava3.core.Observable
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.ItemHolder

interface PlayerStreamObserverInteractor {

    fun observeCurrentStream(): Observable<ItemHolder<Flow?>>

    fun getCurrentStream(): Flow?
}
