/*
 * Declares Completable-returning operations that cache or remove an item by string id.
 */
package kz.meltetra.music.player.interactor

import io.reactivex.rxjava3.core.Completable

interface CacheInteractor {

    fun cache(id: String): Completable

    fun remove(id: String): Completable
}
