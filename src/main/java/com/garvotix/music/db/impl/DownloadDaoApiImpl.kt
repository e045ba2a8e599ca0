/*
 * Stores and queries download records in one table, telling tracks from selections by a type
 * string taken from TypeLike. Every track method passes the track type, and the selection type is
 * used only for deletion. Full track models are produced by chaining the flow of downloaded ids
 * into the tracks API, so the list follows both the download records and the track rows.
 */
package com.garvotix.music.db.impl

import com.garvotix.music.core.standalone.utils.enums.TypeLike
import com.garvotix.music.db.dao.DownloadDao
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.entity.DownloadEntity
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The user's downloads: rows of user_downloads keyed by content id and type ("track", "selection").
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class DownloadDaoApiImpl internal constructor(
    private val downloadDao: DownloadDao,
    private val tracksDaoApi: TracksDaoApi,
) : DownloadDaoApi {

    /**
     * Read once per instance, so each DAO call passes the same type value.
     */
    private val trackType = TypeLike.TRACK.type
    private val selectionType = TypeLike.SELECTION.type

    override suspend fun insertDownloadedTrack(id: Int) {
        downloadDao.insert(DownloadEntity(id, trackType))
    }

    override suspend fun deleteTrack(id: Int) {
        downloadDao.delete(id, trackType)
    }

    /**
     * Counts how many of the given ids have a track download record; a caller can compare it with
     * ids.size.
     */
    override suspend fun getCountDownloadTracks(ids: List<Int>): Int = downloadDao.getCountDownload(ids, trackType)

    /**
     * flatMapLatest drops the track flow of an older id list as soon as a new list arrives, so
     * only the latest ids are observed. A null id list is queried as an empty one.
     */
    override fun getDownloadTracks(): Flow<List<Track?>?> =
        downloadDao.getDownloadIds(trackType).distinctUntilChanged()
            .flatMapLatest { ids -> tracksDaoApi.getTracksByIdsFlow(ids.orEmpty()) }

    override fun getCountDownloadTracksFlow(ids: List<Int>): Flow<Int?> =
        downloadDao.getCountDownloadFlow(ids, trackType).distinctUntilChanged()

    override fun getDownloadIds(): Flow<List<Int>?> = downloadDao.getDownloadIds(trackType).distinctUntilChanged()

    override suspend fun deleteSelection(id: Int) {
        downloadDao.delete(id, selectionType)
    }

    override suspend fun isDownloadedTrack(id: Int): Boolean = downloadDao.isDownloaded(id, trackType)

    override fun isDownloadedTrackFlow(id: Int): Flow<Boolean> =
        downloadDao.isDownloadedFlow(id, trackType).distinctUntilChanged()
}
