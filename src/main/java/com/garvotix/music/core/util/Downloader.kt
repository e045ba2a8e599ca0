package com.garvotix.music.core.util

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingWorkPolicy

import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.addBaseContentParameters
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.standalone.workmanager.DownloadWorker
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.track.model.Track

/**
 * It's a Util class which has the methods for downloading and removing content (Album, Playlist, Selection, Track).
 * @property bm for sending broadcasts about removed content and downloader messages
 * @property context is to get string resources
 * @property downloadDaoApi used to check and delete downloaded tracks
 * @property localStorageUtils used to delete track files from the device
 * @property networkUtils used to check the device connectivity
 * @see LocalStorageUtils
 * @see androidx.localbroadcastmanager.content.LocalBroadcastManager
 */
class Downloader(

    val prefs: Prefs,

    val context: Context,

    val bm: LocalBroadcastManager,

    val downloadDaoApi: DownloadDaoApi,

    val tracksDaoApi: TracksDaoApi,

    val selectionDaoApi: SelectionDaoApi,

    val localStorageUtils: LocalStorageUtils,

    val networkUtils: NetworkUtils,

    val likeDaoApi: LikeDaoApi,

    ) {

    /**
     * It starts a worker to download the track and logs the download event.
     * Does nothing when the device is not connected.
     * @param track is the track to download
     * @see com.garvotix.music.core.standalone.workmanager.DownloadWorker for some details
     */
    fun startDownloadTrack(track: Track) {
        // When offline, nothing is queued and nothing is logged, and the caller is not told.
        if (networkUtils.isConnected) {
            DownloadWorker.startWorkTrack(track)
            analyticDownload(track.id, "TRACK")
        }
    }

    /**
     * Auxiliary function which downloads a single track, or removes it when it is already downloaded.
     * This check done via [downloadDaoApi.isDownloadedTrack]
     * @param track is for target track entity
     * @see startDownloadTrack
     * @see removeDownload
     */
    suspend fun removeOrDownload(track: Track?) {
        // A null track is ignored without any broadcast.
        if (track == null)
            return

        // A track counts as local only when the download table holds it. The track's own
        // isDownloaded flag is not consulted here.
        val isLocalTrack = downloadDaoApi.isDownloadedTrack(track.id)

        if (!isLocalTrack) {
            startDownloadTrack(track)
            analyticDownload(track.id, "TRACK")
        } else {
            // Removal clears the database entry, then the file, then broadcasts, matching the
            // track case of removeDownload.
            downloadDaoApi.deleteTrack(track.id)
            localStorageUtils.deleteTrackFile(track.id)
            removeDownload(Download.TYPE_TRACK, track.id)
        }
    }

    /**
     * Sends a broadcast that the content of the given [type] (1 track, 2 album, 3 playlist, 4 selection)
     * with the given [id] was removed. Other types are ignored.
     * @param type is the content type
     * @param id is entity id
     */
    fun removeDownload(type: Int, id: Int) {
        // Unknown types return here, so no broadcast is sent for them.
        val intent = when (type) {
            1 -> Intent("ACTION_REMOVE_TRACK")
            2 -> Intent("ACTION_REMOVE_ALBUM")
            3 -> Intent("ACTION_REMOVE_PLAYLIST")
            4 -> Intent("ACTION_REMOVE_SELECTION")
            else -> return
        }
        // Receivers read the removed entity id from this extra.
        intent.putExtra("KEY_DOWNLOAD_ID", id)
        bm.sendBroadcast(intent)
    }

    /**
     * It cancels the related content download, then removes the files and database entries of the tracks
     * and finally broadcasts the removal of the content.
     * @param id is the entity id of content
     * @param downloadType is the content type
     * @param trackIds contains the ids of the tracks to remove
     */
    suspend fun removeTracks(id: Int, downloadType: Int, trackIds: List<Int>) {
        // Cancelling comes first so a running download for this content is stopped before its
        // tracks are deleted, rather than writing tracks back afterwards.
        cancelDownload(id, downloadType)
        removeTracks(trackIds)
        // The removal broadcast goes out last, once files and database entries are already gone.
        removeDownload(downloadType, id)
    }

    /**
     * Starts a download request for the not yet downloaded tracks with specific [downloadType] and [id] as the entity id,
     * then logs the download event.
     * Network connectivity controlled at the beginning by networkUtils.isConnected call.
     * @param tracks are the tracks to download
     */
    fun downloadTracks(
        id: Int,
        downloadType: Int,
        tracks: List<Track>,
        policy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE
    ) {
        if (networkUtils.isConnected) {
            // Tracks already on the device are left out. If all are downloaded, an empty id list
            // is still handed to the worker.
            val downloadList = tracks.filter { !it.isDownloaded }.map { it.id }
            DownloadWorker.startWorkListTrack(
                downloadList,
                downloadType,
                id,
                policy
            )

            val logType = when (downloadType) {
                2 -> "ALBUM"
                3 -> "PLAYLIST"
                // Types 4 and 5 are both logged as SELECTION. An unknown type still starts the
                // download and is logged as "undefined".
                4, 5 -> "SELECTION"
                else -> "undefined"
            }
            analyticDownload(id, logType)
        }
    }

    /**
     * Calls stopWork method of DownloadWorker to cancel the download of given [id] and [downloadType]
     * @param id is the entity id of content
     * @param downloadType is the content type
     */
    fun cancelDownload(id: Int, downloadType: Int) {
        DownloadWorker.stopWork(id, downloadType)
    }

    /**
     * It removes all given tracks. It is used in removeTracks(id,...) method.
     * It takes list of only ids of any tracks.
     * @param ids are the ids of tracks whose files and database entries are removed
     */
    suspend fun removeTracks(ids: List<Int>) {
        // Each track is removed and announced one by one, so receivers get one ACTION_REMOVE_TRACK
        // per id. An empty list sends nothing.
        for (trackId in ids) {
            localStorageUtils.deleteTrackFile(trackId)
            downloadDaoApi.deleteTrack(trackId)
            removeDownload(Download.TYPE_TRACK, trackId)
        }
    }

    /**
     * Logs a download event to firebase analytics
     *
     * @param id of the content
     * @param type of the content
     */
    private fun analyticDownload(id: Int, type: String) {
        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.DOWNLOAD, Bundle().addBaseContentParameters(type, id)
        )
    }

    /**
     * Sent a broadcast to LocalBroadcastManager with inform text.
     * @param title is the name of the content shown in the message
     */
    private fun showDownloadNotification(title: String?) {
        // A null title sends no message at all.
        title?.let {
            val intent = Intent(EVENT_SHOW_DOWNLOADER_NOTIFICATION).apply {
                putExtra(
                    KEY_EXTRA_MESSAGE, context.getString(R.string.content_will_be_downloaded, it)
                )
            }
            bm.sendBroadcast(intent)
        }
    }

    /**
     * Sends a broadcast with a message that the content will be removed from device.
     */
    private fun showRemoveNotification(title: String?) {
        // The title is not null-checked here, unlike showDownloadNotification.
        val intent = Intent(EVENT_SHOW_DOWNLOADER_NOTIFICATION).apply {
            putExtra(
                KEY_EXTRA_MESSAGE,
                context.getString(R.string.content_will_be_deleted, title)
            )
        }
        bm.sendBroadcast(intent)
    }

    /**
     * The older screens' form, by ids: downloads the tracks [trackIds] of the content [id] of [downloadType]
     * (1 track, 3 playlist) and logs the download. Does nothing when the device is not connected.
     */
    fun downloadTrackIds(id: Int, downloadType: Int, trackIds: List<Int>) {
        if (networkUtils.isConnected) {
            // KEEP, unlike the REPLACE default of downloadTracks, leaves existing work with the
            // same unique name as it is instead of cancelling and restarting it.
            DownloadWorker.startWorkListTrack(trackIds, downloadType, id, ExistingWorkPolicy.KEEP)
            // Every type other than a track is logged as PLAYLIST.
            analyticDownload(id, if (downloadType == Download.TYPE_TRACK) "TRACK" else "PLAYLIST")
        }
    }

    /**
     * The older screens' form, by ids: removes the content when all its tracks are downloaded, else downloads them.
     */
    suspend fun removeOrDownload(id: Int, downloadType: Int, trackIds: List<Int>) {
        // The isNotEmpty check is needed because all() is true for an empty list, so an empty
        // content would otherwise go down the remove branch instead of the download branch.
        if (trackIds.isNotEmpty() && trackIds.all { downloadDaoApi.isDownloadedTrack(it) })
            removeTracks(id, downloadType, trackIds)
        else
            downloadTrackIds(id, downloadType, trackIds)
    }

    companion object {

        /**
         * Extra key of the message text in the downloader notification broadcast
         */
        const val KEY_EXTRA_MESSAGE = "KEY_EXTRA_MESSAGE"

        /**
         * Action of the broadcast that shows a downloader message
         */
        const val EVENT_SHOW_DOWNLOADER_NOTIFICATION = "EVENT_SHOW_DOWNLOADER_NOTIFICATION"
    }
}
