/*
 * Contract to cache a single track for offline use by id, or to remove it.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable

interface CacheOfflineRepository {
    fun cacheTrack(trackId: String): Completable
    fun removeTrack(trackId: String): Completable
}
