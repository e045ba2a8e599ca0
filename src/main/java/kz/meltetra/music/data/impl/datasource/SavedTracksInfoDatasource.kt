/*
 * Declares per-track SavedTrackInfo records for offline saving. It covers marking and unmarking a
 * track, looking up or observing infos by track id, updating an info, and fetching one not-loaded
 * item.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.domain.entity.ItemHolder

interface SavedTracksInfoDatasource {

    fun saveOffline(trackId: String): Completable

    fun deleteOffline(trackId: String): Completable

    /**
     * Wraps a nullable SavedTrackInfo in ItemHolder, because RxJava 3 streams cannot emit null
     * directly, so an absent item still needs a value to travel in.
     */
    fun observeItem(info: SavedTrackInfo): Observable<ItemHolder<SavedTrackInfo?>>

    fun observeInfosByTrackIds(trackIds: List<String>): Observable<List<SavedTrackInfo>>

    fun getInfosByTrackIds(trackIds: List<String>): Single<List<SavedTrackInfo>>

    /**
     * Returns a Maybe, so it can complete empty when there is no such item.
     */
    fun getNotLoadedItem(): Maybe<SavedTrackInfo>

    fun updateInfo(info: SavedTrackInfo): Completable

    fun getByTrackId(trackId: String): Maybe<SavedTrackInfo>

}
