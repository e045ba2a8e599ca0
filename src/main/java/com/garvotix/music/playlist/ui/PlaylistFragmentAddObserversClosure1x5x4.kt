/*
 * Turns the newest download work status for a playlist into the view model's download state.
 * Running or queued work shows loading, failed or cancelled work falls back to online-only, and
 * any other case rechecks which tracks are stored.
 */
package com.garvotix.music.playlist.ui

import androidx.work.WorkInfo

import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.data.DownloadState

internal class PlaylistFragmentAddObserversClosure1x5x4(
    private val fragment: PlaylistFragment,
    private val userPlaylist: UserPlaylist,
) : (List<WorkInfo>) -> Unit {
    override fun invoke(workInfoList: List<WorkInfo>) {
        // Only the last entry counts. An empty list gives null, which falls to the else branch.
        val work = workInfoList.lastOrNull()

        when (work?.state) {
            WorkInfo.State.RUNNING,
            WorkInfo.State.ENQUEUED -> {
                fragment.viewModel.downloadedState.postValue(DownloadState.OFFLINE_LOADING)
            }

            WorkInfo.State.FAILED,
            WorkInfo.State.CANCELLED -> {
                fragment.viewModel.downloadedState.postValue(DownloadState.ONLINE_ONLY)
            }

            else -> {
                // Covers SUCCEEDED, BLOCKED and missing work, deriving the state from the tracks
                // themselves.
                fragment.viewModel.checkDownloadedTracks(userPlaylist.tracks)
            }
        }
    }
}
