/*
 * Declares favorite operations that all take a token: reading a page of NetworkTrack, adding or
 * removing single tracks, removing many tracks, and bulk-adding the tracks of an album or
 * collection.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

interface FavoritesNetworkDatasource {

    fun getTracks(token: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

    fun addToFavorites(token: String, trackId: String): Completable

    fun removeFromFavorites(token: String, trackId: String): Completable

    /**
     * Overload that takes a list of ids; Kotlin chooses between the two by the type of the second
     * argument.
     */
    fun removeFromFavorites(token: String, ids: List<String>): Completable

    fun addAlbumTracksToFavorites(token: String, albumId: String): Completable

    fun addCollectionTracksToFavorites(token: String, collectionId: String): Completable

    /**
     * Takes a list of id strings and returns a list of id strings in a Single.
     */
    fun filterFavorites(token: String, ids: List<String>): Single<List<String>>
}
