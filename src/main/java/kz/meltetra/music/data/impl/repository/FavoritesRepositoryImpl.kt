/*
 * Keeps favorite tracks in step between the server and the locally saved tracks. Each write first
 * goes through the profile repository's authorized request wrapper to the network datasource, and
 * only once that completes does it change the favorite flags of saved tracks, so a failed server
 * call leaves local data as it was. updateFavoritesForSaved works the other way: it reads a page
 * of saved tracks and asks the server which of them are favorites.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.FavoritesNetworkDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.impl.local.db.entity.SavedTrack
import kz.meltetra.music.data.repository.FavoritesRepository
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.domain.entity.Track

@Suppress("TooManyFunctions")
class FavoritesRepositoryImpl(
    private val profileRepository: ProfileRepository,
    private val networkDatasource: FavoritesNetworkDatasource,
    private val savedTracksDatasource: SavedTracksDatasource,
) : FavoritesRepository {

    /**
     * The local Completable passed to andThen is built when this method is called, but it is
     * subscribed only after the server call completes without error.
     */
    override fun addToFavorites(trackId: String): Completable {
        return profileRepository.makeAuthorizedCompletableRequest {
            networkDatasource.addToFavorites(it, trackId)
        }.andThen(savedTracksDatasource.updateFavoriteById(trackId, true))
    }

    override fun removeFromFavorites(trackId: String): Completable {
        return profileRepository.makeAuthorizedCompletableRequest {
            networkDatasource.removeFromFavorites(it, trackId)
        }.andThen(savedTracksDatasource.updateFavoriteById(trackId, false))
    }

    override fun removeFromFavorites(ids: List<String>): Completable {
        return profileRepository.makeAuthorizedCompletableRequest {
            networkDatasource.removeFromFavorites(it, ids)
        }.andThen(
            Observable.fromIterable(ids).flatMapCompletable {
                savedTracksDatasource.updateFavoriteById(it, false)
            }
        )
    }

    /**
     * Emits hasMore so a caller can step through the pages. For a page with ids a, b and c,
     * whatever filterFavorites emits for them becomes the second argument to updateFavorites, next
     * to [a, b, c].
     */
    override fun updateFavoritesForSaved(page: Int, pageSize: Int): Single<Boolean> {
        return savedTracksDatasource.getTracks(page, pageSize)
            .flatMap { savedTracksPage ->
                Single.just(savedTracksPage)
                    .map { it.content }
                    .map { list -> list.map(SavedTrack::id) }
                    .flatMapCompletable { sourceIds ->
                        profileRepository.makeAuthorizedRequest {
                            networkDatasource.filterFavorites(it, sourceIds)
                        }.flatMapCompletable {
                            savedTracksDatasource.updateFavorites(sourceIds, it)
                        }
                    }
                    .andThen(Single.just(savedTracksPage.hasMore))
            }
    }

    override fun addCollectionTracksToFavorites(
        collectionId: String,
        allCollectionTracks: List<Track>?
    ): Completable {
        return profileRepository.makeAuthorizedCompletableRequest {
            networkDatasource.addCollectionTracksToFavorites(it, collectionId)
        }.andThen(
            if (allCollectionTracks == null) {
                // With no track list, only the server is updated and no saved track is touched.
                Completable.complete()
            } else {
                Single.just(allCollectionTracks)
                    .map { tracks -> tracks.map(Track::id) }
                    .flatMapCompletable {
                        // The id list goes in both positions. updateFavoritesForSaved instead
                        // passes the server's filtered result as the second argument.
                        savedTracksDatasource.updateFavorites(it, it)
                    }
            }
        )
    }

    override fun addAlbumTracksToFavorites(
        albumId: String,
        allAlbumTracks: List<Track>?
    ): Completable {
        return profileRepository.makeAuthorizedCompletableRequest {
            networkDatasource.addAlbumTracksToFavorites(it, albumId)
        }.andThen(
            if (allAlbumTracks == null) {
                Completable.complete()
            } else {
                Single.just(allAlbumTracks)
                    .map { tracks -> tracks.map(Track::id) }
                    .flatMapCompletable {
                        // Same sequence as for collections, with the album id sent to the server.
                        savedTracksDatasource.updateFavorites(it, it)
                    }
            }
        )
    }
}
