/*
 * Keeps the user's likes for tracks, selections, artists and albums as (id, type) rows through
 * LikeDao, and turns liked ids into full models through the other four DAO APIs. Toggling a like
 * writes or deletes the row, then logs a Firebase like or dislike event. The flow getters watch
 * the liked ids of one type, skip repeated id lists and start a fresh model lookup each time the
 * list changes.
 */
package com.garvotix.music.db.impl

import android.os.Bundle

import com.garvotix.music.album.model.Album
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.addBaseContentParameters
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.standalone.utils.enums.TypeLike
import com.garvotix.music.db.dao.LikeDao
import com.garvotix.music.db.dao_api.AlbumDaoApi
import com.garvotix.music.db.dao_api.ArtistDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.entity.LikeEntity
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

import org.koin.core.component.KoinComponent

class LikeDaoApiImpl(
    private val likeDao: LikeDao,
    private val tracksDaoApi: TracksDaoApi,
    private val selectionDaoApi: SelectionDaoApi,
    private val artistsDaoApi: ArtistDaoApi,
    private val albumDaoApi: AlbumDaoApi
) : LikeDaoApi, KoinComponent {

    override suspend fun insertAll(likeEntities: List<LikeEntity>) {
        likeDao.insertAll(likeEntities)
    }

    override suspend fun getCountRows() = likeDao.getCountRows()

    // Toggles the like: inserts it when absent, removes it otherwise; returns the new state
    override suspend fun changeLike(id: Int, type: String): Boolean {
        // Example: calling this twice with the same id and type first inserts the row and returns
        // true, then deletes it and returns false.
        return if (!isExistLike(id, type)) {
            likeDao.insert(LikeEntity(id, type))
            // The event is sent only after the insert returns, so an insert that throws logs
            // nothing.
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.LIKE,
                Bundle().addBaseContentParameters(type, id)
            )
            true
        } else {
            likeDao.delete(id, type)
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.DISLIKE,
                Bundle().addBaseContentParameters(type, id)
            )
            false
        }
    }

    override suspend fun isExistLike(id: Int, type: String) = likeDao.isExistLike(id, type)

    /**
     * distinctUntilChanged passes on a value only when the flag actually flips.
     */
    override suspend fun isExistLikeFlow(id: Int, type: String): Flow<Boolean> =
        likeDao.isExistLikeFlow(id, type).distinctUntilChanged()

    /**
     * flatMapLatest cancels the previous tracks lookup when a new id list arrives, so the emitted
     * tracks always follow the newest likes. distinctUntilChanged before it avoids restarting that
     * lookup for an identical list.
     */
    override fun getLikedTracksFlow(): Flow<List<Track>> = likeDao.getLikedIdsFlow(TypeLike.TRACK.type)
        .distinctUntilChanged()
        .flatMapLatest { tracksDaoApi.getTracksByIdsFlow(it) }

    /**
     * One-shot version of the tracks flow: it reads the ids once, then fetches the tracks for
     * them.
     */
    override suspend fun getLikedTracks(): List<Track> = tracksDaoApi.getTracksByIds(
        likeDao.getLikedIds(TypeLike.TRACK.type)
    )

    /**
     * Uses the same watch, dedupe and switch chain as the tracks flow, as do the artist and album
     * flows below.
     */
    override fun getLikedSelectionsFlow(): Flow<List<Selection>> = likeDao.getLikedIdsFlow(TypeLike.SELECTION.type)
        .distinctUntilChanged()
        .flatMapLatest { selectionDaoApi.getSelectionsByIdsFlow(it) }

    override fun getLikedArtistsFlow(): Flow<List<Artist>> = likeDao.getLikedIdsFlow(TypeLike.ARTIST.type)
        .distinctUntilChanged()
        .flatMapLatest { artistsDaoApi.getArtistsByIdsFlow(it) }

    override fun getLikedAlbumsFlow(): Flow<List<Album>> = likeDao.getLikedIdsFlow(TypeLike.ALBUM.type)
        .distinctUntilChanged()
        .flatMapLatest { albumDaoApi.getAlbumsByIdsFlow(it) }

    /**
     * Returns only the ids for any type string, without loading models.
     */
    override fun getLikedIdsFlow(type: String): Flow<List<Int>> = likeDao.getLikedIdsFlow(type)
        .distinctUntilChanged()

    /**
     * Unlike changeLike, this logs no analytics events.
     */
    override suspend fun deleteAll() {
        likeDao.deleteAll()
    }
}
