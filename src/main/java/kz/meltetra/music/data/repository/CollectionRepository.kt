/*
 * Contract for the user's listened and favorite tracks, both paged from page 0 with
 * DEFAULT_PAGE_SIZE, and for reporting one listen of a track.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Track

interface CollectionRepository {
    fun getListened(page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Track>>
    fun getFavorites(page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Track>>
    /**
     * The listen is reported with an Int time and completes without a value.
     */
    fun sendTrackListen(trackId: String, time: Int): Completable
}
