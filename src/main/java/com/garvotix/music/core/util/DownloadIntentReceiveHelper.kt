/*
 * Base receiver that turns in-app download broadcasts into DownloadState updates for one item. A
 * subclass fixes contentType through the constructor and supplies contentId; onReceive filters
 * intents down to that item, maps the action and its progress extra to a state, and calls
 * updateState. subscribe registers this receiver with a LocalBroadcastManager for the three
 * actions, and unsubscribe removes it.
 */
package com.garvotix.music.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.core.data.DownloadState

abstract class DownloadIntentReceiveHelper(private val contentType: Int) : BroadcastReceiver() {

    private val intentProgress = "ACTION_DOWNLOAD_PROGRESS"
    private val intentDownload: String
    private val intentRemove: String

    abstract val contentId: Int

    /**
     * The action names are chosen once from contentType; any value other than 1 to 4, such as 0,
     * throws during construction.
     */
    init {
        when (contentType) {
            1 -> {
                intentDownload = "ACTION_DOWNLOAD_TRACK"
                intentRemove = "ACTION_REMOVE_TRACK"
            }
            2 -> {
                intentDownload = "ACTION_DOWNLOAD_ALBUM"
                intentRemove = "ACTION_REMOVE_ALBUM"
            }
            3 -> {
                intentDownload = "ACTION_DOWNLOAD_PLAYLIST"
                intentRemove = "ACTION_REMOVE_PLAYLIST"
            }
            4 -> {
                intentDownload = "ACTION_DOWNLOAD_SELECTION"
                intentRemove = "ACTION_REMOVE_SELECTION"
            }
            else -> {
                throw IllegalArgumentException("Undefined contentType: $contentType")
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val downloadType = intent.getIntExtra("KEY_DOWNLOAD_TYPE", 0)
        val downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1)

        // Progress intents must match both the type and the id, while download and remove intents
        // are matched by id alone; a missing id defaults to -1 and a missing type to 0. For
        // example, a progress intent with type 2 that reaches a type-1 receiver is dropped even
        // when the ids match.
        if ((downloadType != contentType && intent.action == intentProgress) ||
            downloadId != contentId
        ) {
            return
        }

        var downloadState = DownloadState.UNDEFINED
        var progress = 0

        when (intent.action) {
            intentDownload -> {
                downloadState = DownloadState.OFFLINE_LOADING
            }

            intentProgress -> {
                // A missing extra gives -1, which maps to UNDEFINED; 100 maps to OFFLINE_READY;
                // any other value, such as 40, maps to OFFLINE_LOADING with that progress.
                progress = intent.getIntExtra("KEY_DOWNLOAD_PROGRESS", -1)
                if (progress == -1) {
                    downloadState = DownloadState.UNDEFINED
                } else if (progress == 100) {
                    downloadState = DownloadState.OFFLINE_READY
                } else {
                    downloadState = DownloadState.OFFLINE_LOADING
                }
            }

            intentRemove -> {
                downloadState = DownloadState.REMOVING
            }
        }

        // Every accepted intent reaches updateState; for download and remove actions, progress
        // stays 0.
        updateState(downloadState, progress)
    }

    abstract fun updateState(state: DownloadState, progress: Int)

    fun subscribe(bm: LocalBroadcastManager) {
        IntentFilter().apply {
            addAction(intentDownload)
            addAction(intentProgress)
            addAction(intentRemove)

            // Inside apply, this is the filter, so the labelled this is needed to register the
            // receiver itself.
            bm.registerReceiver(this@DownloadIntentReceiveHelper, this)
        }
    }

    fun unsubscribe(bm: LocalBroadcastManager) {
        bm.unregisterReceiver(this)
    }
}
