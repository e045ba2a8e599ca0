/*
 * Watches how many of a playlist's tracks are stored locally and turns that count into the
 * player's download state on downloadedStatePlayer.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.standalone.workmanager.DownloadWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class MainViewModelObserveDownloadTracksClosure(
    private val playlist: List<IPlayable>?,
    private val model: MainViewModel,
    private val tag: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null playlist becomes an empty id list, so no state is ever posted for it.
        val trackIds = playlist?.map { it.id } ?: emptyList()
        // Compares the number of downloaded tracks with the playlist size
        model.downloadDaoApi.getCountDownloadTracksFlow(trackIds).collectLatest { count ->
            if (trackIds.isNotEmpty()) {
                when {
                    trackIds.size == count -> model.downloadedStatePlayer.postValue(DownloadState.OFFLINE_READY)
                    // This is checked only when the counts differ. For example, 7 of 10 tracks
                    // stored while work for tag is running gives OFFLINE_LOADING.
                    DownloadWorker.isRunningWork(tag) ->
                        model.downloadedStatePlayer.postValue(DownloadState.OFFLINE_LOADING)
                    else -> model.downloadedStatePlayer.postValue(DownloadState.ONLINE_ONLY)
                }
            }
        }
    }
}
