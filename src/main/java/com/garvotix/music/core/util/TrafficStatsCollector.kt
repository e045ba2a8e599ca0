/*
 * Logs the bytes this app's uid has received and sent, as TrafficStats counts them since boot, at
 * most once per 24 hours. The time of the last log is kept in Prefs, so calling
 * checkAndSendTrafficStats often only logs when a day has passed.
 */
package com.garvotix.music.core.util

import android.net.TrafficStats
import android.os.Process
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.logging.logger.ILogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Once a day writes the app's traffic (bytes received and sent since boot) to the log. */
object TrafficStatsCollector : KoinComponent {
    private val prefs: Prefs by inject()
    private val logger: ILogger by inject()

    private const val DAY_MS = 24 * 60 * 60 * 1000L

    fun checkAndSendTrafficStats() {
        val now = System.currentTimeMillis()
        if (now - prefs.trafficStatsLastSentDate < DAY_MS) return
        val uid = Process.myUid()
        logger.info("Traffic stats: received ${TrafficStats.getUidRxBytes(uid)} B, sent ${TrafficStats.getUidTxBytes(uid)} B")
        prefs.trafficStatsLastSentDate = now
    }
}
