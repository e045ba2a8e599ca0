/*
 * sendTrackDelay gets the Context from Koin and starts this IntentService with a track id and a
 * delay. onHandleIntent runs on the service's worker thread and logs them.
 */
package com.garvotix.music.core.data

import android.app.IntentService
import android.content.Context
import android.content.Intent
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/** Reports how long a track took to start playing. */
@Suppress("DEPRECATION")
class MonitoringService : IntentService("MonitoringService") {

    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        // A null intent returns at once. A missing track id reads as -1 and is still logged.
        val trackId = intent?.getIntExtra(EXTRA_TRACK_ID, -1) ?: return
        // A missing delay reads as 0.
        val delay = intent.getIntExtra(EXTRA_DELAY, 0)
        Timber.i("Track %d started playing after %d ms", trackId, delay)
    }

    companion object {
        private const val EXTRA_TRACK_ID = "EXTRA_TRACK_ID"
        private const val EXTRA_DELAY = "EXTRA_DELAY"

        @JvmStatic
        fun sendTrackDelay(trackId: Int, delay: Int) {
            val context = KoinJavaComponent.get<Context>(Context::class.java)
            context.startService(
                Intent(context, MonitoringService::class.java)
                    .putExtra(EXTRA_TRACK_ID, trackId)
                    .putExtra(EXTRA_DELAY, delay)
            )
        }
    }
}
