/*
 * Favorites operations are forwarded to FavoritesApi with the caller's token on every call. Each
 * method returns the API's Single or Completable with no added operators, so nothing is sent until
 * the caller subscribes to that stream. Single-track add and remove pass trackId as melodyId, and
 * the bulk removal is the only method that changes its input before sending it.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.FavoritesNetworkDatasource
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.network.retrofit.FavoritesApi
import kz.meltetra.music.domain.entity.ContentPage

internal class FavoritesNetworkDatasourceImpl(
        private val api: FavoritesApi
) : FavoritesNetworkDatasource {

    override fun getTracks(token: String, page: Int, pageSize: Int): Single<ContentPage<NetworkTrack>> {
        return api.getTracks(token = token, page = page, pageSize = pageSize)
    }

    override fun addToFavorites(token: String, trackId: String): Completable {
        return api.addToFavorites(token = token, melodyId = trackId)
    }

    override fun removeFromFavorites(token: String, trackId: String): Completable {
        return api.removeFromFavorites(token = token, melodyId = trackId)
    }

    /**
     * Example: ids ["12", "a7", "3"] are sent as [12, 3], and a list with no numeric ids is still
     * sent, as an empty list.
     */
    override fun removeFromFavorites(token: String, ids: List<String>): Completable {
        // Ids that are not numeric are skipped
        return api.removeFromFavorites(token = token, ids = ids.mapNotNull { it.toIntOrNull() })
    }

    /**
     * Unlike the bulk removal, these ids go out as strings with no conversion or filtering.
     */
    override fun filterFavorites(token: String, ids: List<String>): Single<List<String>> {
        return api.filterFavoritesByIds(token = token, ids = ids)
    }

    override fun addCollectionTracksToFavorites(token: String, collectionId: String): Completable {
        return api.addCollectionTracksToFavorites(token = token, collectionId = collectionId)
    }

    override fun addAlbumTracksToFavorites(token: String, albumId: String): Completable {
        return api.addAlbumTracksToFavorites(token = token, albumId = albumId)
    }

}
