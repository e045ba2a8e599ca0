/*
 * Contract for downloads of SavedTrackInfo items: start a download, watch an item, look one up by
 * id, fetch one not yet loaded, and remove by id.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.domain.entity.ItemHolder

interface DownloadsRepository {
    fun download(item: SavedTrackInfo): Completable
    /**
     * Emits ItemHolder wrappers whose SavedTrackInfo may be null, unlike the Maybe lookups below.
     */
    fun observeItem(item: SavedTrackInfo): Observable<ItemHolder<SavedTrackInfo?>>
    fun getItemById(id: String): Maybe<SavedTrackInfo>
    fun getNotLoadedItem(): Maybe<SavedTrackInfo>
    fun removeById(id: String): Completable
}
