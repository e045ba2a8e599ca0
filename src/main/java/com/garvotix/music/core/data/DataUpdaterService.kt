/*
 * Started service that, on each start, begins the likes-and-playlists sync and then the downloads
 * sync, and stops itself straight away.
 */
package com.garvotix.music.core.data

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.garvotix.music.core.data.legacy.LikesAndPlaylistsSyncService
import com.garvotix.music.core.data.legacy.SyncService

/** Brings the user's data up to date: syncs likes and playlists, then the downloads. */
class DataUpdaterService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LikesAndPlaylistsSyncService.startSync(this)
        SyncService.startSync(this)
        // Stopping with startId ends the service only if no later start has arrived.
        stopSelf(startId)
        // After the process is killed, the service is not restarted.
        return START_NOT_STICKY
    }

    companion object {
        @JvmStatic
        fun startUpdate(context: Context) {
            context.startService(Intent(context, DataUpdaterService::class.java))
        }
    }
}
