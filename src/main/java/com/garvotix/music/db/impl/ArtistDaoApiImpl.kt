/*
 * Adapts the artist DAO to ArtistDaoApi. Each read fetches rows that hold an artist with its
 * tracks and albums, and the shared mapper turns them into Artist models. Writes pass ArtistEntity
 * rows straight to the DAO. Flow reads drop consecutive equal results before mapping, so the
 * mapper runs only when the DAO emits something new.
 */
package com.garvotix.music.db.impl

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.db.dao.ArtistDao
import com.garvotix.music.db.dao_api.ArtistDaoApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

internal class ArtistDaoApiImpl internal constructor(
    private val artistDao: ArtistDao,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
) : ArtistDaoApi {

    /**
     * A null list from the DAO becomes an empty list, so this method never returns null.
     */
    override suspend fun getArtistsByIds(ids: List<Int>): List<Artist> =
        artistDao.getArtistsByIds(ids).orEmpty().map { appEntitiesMapperApi.mapArtistWithTracksAndAlbumsToArtist(it) }

    /**
     * When the DAO gives no flow, an empty flow is used instead, which completes without emitting
     * anything.
     */
    override fun getArtistsByIdsFlow(ids: List<Int>): Flow<List<Artist>> =
        (artistDao.getArtistsByIdsFlow(ids) ?: emptyFlow()).distinctUntilChanged()
            .map { artists -> artists.map { appEntitiesMapperApi.mapArtistWithTracksAndAlbumsToArtist(it) } }

    /**
     * The lookup runs on the IO dispatcher. A missing artist yields null without calling the
     * mapper.
     */
    override suspend fun getArtistById(artistId: Int): Artist? = withContext(Dispatchers.IO) {
        artistDao.getArtistById(artistId)?.let { appEntitiesMapperApi.mapArtistWithTracksAndAlbumsToArtist(it) }
    }

    override suspend fun getArtistByIdFlow(artistId: Int): Flow<Artist?> =
        artistDao.getArtistByIdFlow(artistId).distinctUntilChanged()
            .map { appEntitiesMapperApi.mapArtistWithTracksAndAlbumsToArtist(it) }

    override suspend fun insertAll(artists: List<ArtistEntity>) {
        artistDao.insertAll(artists)
    }

    override suspend fun insertAllWithIgnore(artists: List<ArtistEntity>) {
        artistDao.insertAllOrIgnore(artists)
    }

    override suspend fun insert(artist: ArtistEntity) {
        artistDao.insert(artist)
    }

    override suspend fun updateArtistCoverUrl(id: Int, coverUrl: String) {
        artistDao.updateArtistCoverUrl(id, coverUrl)
    }
}
