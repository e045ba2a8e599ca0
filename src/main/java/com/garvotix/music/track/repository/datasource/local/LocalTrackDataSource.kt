/*
 * Keeps downloaded tracks on the device: audio and cover files live in the app's external music
 * and pictures directories, and track rows go through TracksDao. Both directory lists are built
 * once at construction, creating missing directories, and file lookups scan them in order. Inserts
 * either write entities as given or first merge chart fields from rows already stored, so a lookup
 * query runs before the bulk insert. Deletion removes the row and then any matching audio file.
 */
package com.garvotix.music.track.repository.datasource.local

import android.content.Context
import android.os.Environment
import androidx.core.content.ContextCompat
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.relation.TrackWithArtists
import com.garvotix.music.track.model.dao.TrackEntity
import java.io.File
import kotlinx.coroutines.flow.Flow

class LocalTrackDataSource(context: Context, private val tracksDao: TracksDao) :
    ITrackLocalDataSource {

    /**
     * getExternalFilesDirs returns one entry per storage volume, primary first, with null for a
     * volume that is unavailable; nulls are skipped.
     */
    private val musicStorages: List<File> = mutableListOf<File>().apply {
        ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_MUSIC).forEach {
            it?.mkdirs()
            it?.let { add(it) }
        }
    }

    /**
     * Built the same way as musicStorages, from the pictures directories.
     */
    private val coverStorages: List<File> = mutableListOf<File>().apply {
        ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES).forEach {
            it?.mkdirs()
            it?.let { add(it) }
        }
    }

    /**
     * Only writable directories are checked; for trackId 42 the first existing track_42.mp3 wins,
     * and null is returned if none has it.
     */
    override suspend fun getTrackFile(trackId: Int): File? {
        return musicStorages
            .firstNotNullOfOrNull { path ->
                if (path.canWrite()) File(path, "track_$trackId.mp3").let {
                    if (it.exists()) it else null
                } else null
            }
    }

    /**
     * cover is used as a file name inside each pictures directory, with the same
     * writable-first-match rule as getTrackFile.
     */
    override suspend fun getCoverFile(cover: String): File? {
        return coverStorages
            .firstNotNullOfOrNull { path ->
                if (path.canWrite()) File(path, cover).let {
                    if (it.exists()) it else null
                } else null
            }
    }

    /**
     * The audio file is located through getTrackFile, so the same writable-directory rule decides
     * which file is deleted.
     */
    override suspend fun deleteTrack(trackId: Int) {
        tracksDao.delete(trackId)
        getTrackFile(trackId)?.delete()
    }

    /**
     * With isChartTracks true the caller's movement, isNew and isTop overwrite stored values;
     * otherwise they are merged first.
     */
    override suspend fun insertAll(tracks: List<TrackEntity>, isChartTracks: Boolean) {
        tracksDao.insertAll(
            if (isChartTracks) tracks else findTrackByIdAndChangeChartParametersByPriority(
                tracks
            )
        )
    }

    /**
     * Сохраняет isNew, movement и isTop уже сохранённых треков при их обновлении
     */
    private suspend fun findTrackByIdAndChangeChartParametersByPriority(tracks: List<TrackEntity>): List<TrackEntity> {
        // Each incoming entity is matched by id against the fetched rows; for example, incoming id
        // 7 with isTop false and stored id 7 with isTop true yields isTop true, while unmatched
        // ids pass through unchanged.
        val trackEntities =
            tracksDao
                .getTracksByIds(tracks.map { it.id })
                .let { tracksWithArtist ->
                    tracks.map { trackEntity ->
                        tracksWithArtist
                            .firstOrNull { it.trackWithDownload.trackDB.id == trackEntity.id }
                            ?.let {
                                trackEntity.copy(
                                    movement = it.trackWithDownload.trackDB.movement,
                                    isNew = it.trackWithDownload.trackDB.isNew,
                                    isTop = it.trackWithDownload.trackDB.isTop,
                                )
                            } ?: trackEntity
                    }
                }
        return trackEntities
    }


    override suspend fun getTrackById(trackId: Int): TrackWithArtists? =
        tracksDao.getTrackById(trackId)

    override fun getTrackFlowById(trackId: Int): Flow<TrackWithArtists?> =
        tracksDao.getTrackByIdFlow(trackId)


}
