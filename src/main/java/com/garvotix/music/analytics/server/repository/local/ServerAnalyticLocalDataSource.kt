/*
 * Keeps listened tracks on the device through the ListenedDao, each method one direct DAO call
 * with the same arguments, so empty lists and conflicts are handled however the DAO handles them.
 */
package com.garvotix.music.analytics.server.repository.local

import com.garvotix.music.analytics.server.repository.local.database.ListenedDao
import com.garvotix.music.analytics.server.repository.local.database.ListenedTrackEntity

class ServerAnalyticLocalDataSource(
    private val listenedDao: ListenedDao,
) : IServerAnalyticLocalDataSource {

    override suspend fun add(listenedTracks: List<ListenedTrackEntity>) =
        listenedDao.insertAll(listenedTracks)

    override suspend fun getAllListenedTracks(): List<ListenedTrackEntity> = listenedDao.getAll()

    override suspend fun deleteListenedTrackById(ids: List<Int>) = listenedDao.deleteAllByIds(ids)
}
