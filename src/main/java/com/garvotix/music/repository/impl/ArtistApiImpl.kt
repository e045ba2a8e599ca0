/*
 * Fetches artist data from a Retrofit service, sending the stored JWT with each request, and
 * either caches it in the local database or maps it into domain models for paging. getArtistCard
 * pulls one artist's full payload and writes its tracks, albums and artists, plus the join rows
 * that link them. The paged track and album calls return mapped lists with the page count and
 * store nothing. getCoverUrl returns the remote cover link and, when it is non-empty, waits while
 * that link is written to an already stored artist row.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.album.model.Album
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao.AlbumDao
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.dao_api.ArtistDaoApi
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef
import com.garvotix.music.db.relation.PopularTrackAndArtistEntityRef
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.network.api.ArtistRetrofitApi
import com.garvotix.music.repository.api.ArtistApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.model.Track
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent

class ArtistApiImpl(
    val prefs: Prefs,
    private val artistDaoApi: ArtistDaoApi,
    private val tracksDao: TracksDao,
    private val albumDao: AlbumDao,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
    serviceApi: ServiceApi,
    private val downloadDaoApi: DownloadDaoApi,
    private val trackLocalDataSource: ITrackLocalDataSource,
) : ArtistApi, KoinComponent {

    /**
     * Built once per instance from the shared ServiceApi and reused by every request below.
     */
    private val service = serviceApi.createService(ArtistRetrofitApi::class.java)

    override suspend fun getArtistCard(artistId: Int) {

        // The payload is force-unwrapped, so a response without data throws NullPointerException
        // before anything is written.
        val artistFullDto = service.getArtistCard(
            prefs.jwtTokenAuth,
            artistId = artistId
        ).data!!

        val popularTracks = ArrayList<PopularTrackAndArtistEntityRef>()
        val allArtistTracks =
            artistFullDto.tracks.map { artistTrackDto ->
                appEntitiesMapperApi.mapArtistTracksDtoToTrackEntity(artistTrackDto)
            }
        val tracksAndArtistEntityRef = mutableListOf<TracksAndArtistsEntityRef>()

        // A single pass builds two kinds of join rows: a popular-track row positioned by the
        // track's index in response order, and link rows for the requested artist plus every id in
        // artistIds. Example: index 2 with artistIds [7, 9] gives one popular row at position 2
        // and three link rows, for artistId, 7 and 9.
        artistFullDto.tracks.mapIndexed { index, artistTracksDto ->
            popularTracks.add(
                PopularTrackAndArtistEntityRef(
                    position = index,
                    artistId = artistId,
                    trackId = artistTracksDto.id
                )
            )
            tracksAndArtistEntityRef.add(
                TracksAndArtistsEntityRef(
                    trackId = artistTracksDto.id,
                    artistId = artistId
                )
            )
            artistTracksDto.artistIds?.forEach { artistIdItem ->
                tracksAndArtistEntityRef.add(
                    TracksAndArtistsEntityRef(
                        trackId = artistTracksDto.id,
                        artistId = artistIdItem
                    )
                )
            }
        }

        val allAlbumArtist =
            artistFullDto.albums.map { artistAlbumsDto ->
                appEntitiesMapperApi.mapArtistAlbumsDtoToAlbumEntity(artistAlbumsDto)
            }
        val albumsAndArtistsEntityRef = ArrayList<AlbumsAndArtistsEntityRef>()

        // The index is unused, and each album is linked only to the requested artist.
        artistFullDto.albums.mapIndexed { _, artistAlbumsDto ->
            albumsAndArtistsEntityRef.add(
                AlbumsAndArtistsEntityRef(
                    albumId = artistAlbumsDto.id,
                    artistId = artistId
                )
            )
        }

        val allArtists =
            artistFullDto.artists.map { artistArtistsDto ->
                appEntitiesMapperApi.mapArtistTrackArtistDtoToArtistEntity(artistArtistsDto)
            }

        // The writes run one after another, so a failure partway through leaves the earlier
        // inserts in place.
        tracksDao.insertAllPopularTrack(popularTrack = popularTracks)

        tracksDao.insertAllTracksAndArtists(tracksAndArtistEntityRef)

        tracksDao.insertAllAlbumAndArtistIds(albumTrackIds = albumsAndArtistsEntityRef)

        trackLocalDataSource.insertAll(allArtistTracks, false)

        albumDao.insertAllOrIgnore(allAlbumArtist)

        // Co-artists go through the ignore path, while the card's own artist is written last
        // through plain insert.
        artistDaoApi.insertAllWithIgnore(allArtists)

        artistDaoApi.insert(appEntitiesMapperApi.mapArtistDtoToArtistEntity(artistFullDto))
    }

    override suspend fun getAllTracks(
        artistId: Int,
        page: Int,
        limit: Int,
    ): Pair<List<Track>, Int> {
        val artistTracksDto = service.getAllTracks(
            jwtToken = prefs.jwtTokenAuth,
            artistId = artistId,
            page = page,
            limit = limit
        ).data!!

        // A null track list gives an empty result but still passes the page count on.
        if (artistTracksDto.tracks == null) return Pair(listOf(), artistTracksDto.pages)

        // The first value of the download-id flow is read once per track inside this map. A track
        // is marked as downloaded when its id is in that set.
        val tracks = artistTracksDto.tracks.map { trackDto ->
            appEntitiesMapperApi.mapArtistTracksEntityToTrackList(
                trackDto,
                artistTracksDto.artists.orEmpty(),
                downloadDaoApi.getDownloadIds().first().orEmpty()
                    .contains(trackDto.id)
            )
        }

        return Pair(tracks, artistTracksDto.pages)
    }

    override suspend fun getAllAlbums(
        artistId: Int,
        page: Int,
        limit: Int,
    ): Pair<List<Album>, Int> {

        val allArtistAlbums = service.getAllAlbums(
            jwtToken = prefs.jwtTokenAuth,
            artistId = artistId,
            page = page,
            limit = limit
        ).data

        // A null albums list becomes an empty list at the return. Each album is mapped with the
        // response's full artist list.
        val albumsDto = allArtistAlbums!!.albums?.map { artistAlbumsDto ->
            appEntitiesMapperApi.mapArtistAlbumsEntityToAlbumList(artistAlbumsDto, allArtistAlbums.artists.orEmpty())
        }
        return Pair(albumsDto ?: listOf(), allArtistAlbums.pages)
    }

    override suspend fun getCoverUrl(artistId: Int): String {
        val dataMap = service.getCoverUrl(prefs.jwtTokenAuth, artistId = artistId).data

        // A missing data map or a missing key yields an empty string, which skips the store step;
        // a non-String value throws ClassCastException.
        val url = dataMap?.get("coverUrl") as String? ?: ""
        if (url.isNotEmpty()) {
            // Joining makes the caller wait for the database update before the URL is returned.
            withContext(Dispatchers.IO) {
                getCoverUrl(artistId, url).join()
            }
        }
        return url
    }

    // Stores the cover URL only for artists that already exist locally
    suspend fun getCoverUrl(artistId: Int, coverUrl: String): Job = coroutineScope {
        // coroutineScope returns only after this child finishes, so the returned Job is already
        // complete.
        launch {
            // If no local row exists for this id, the coroutine ends without an update.
            artistDaoApi.getArtistById(artistId) ?: return@launch
            artistDaoApi.updateArtistCoverUrl(artistId, coverUrl)
        }
    }

}
