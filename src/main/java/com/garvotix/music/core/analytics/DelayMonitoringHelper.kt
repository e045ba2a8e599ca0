/*
 * Measures how long a monitored track takes from load start to playback, then reports it once to
 * Firebase analytics and to MonitoringService. The process-wide object keeps state for one track,
 * which prepareToMonitor resets. After that, setNeedMonitorDelay and loadStarted take effect only
 * when their id matches that track, and playingChanged sends the result.
 */
package com.garvotix.music.core.analytics

import android.os.SystemClock
import androidx.core.os.bundleOf
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.MonitoringService
import org.koin.core.component.KoinComponent

object DelayMonitoringHelper : KoinComponent {

    private const val TRACK_NOT_SET = -1
    private var monitoringTrackId = TRACK_NOT_SET //track who needs to be monitored
    private var loadStarted = false
    private var delayWasSent = false
    private var needMonitor = false
    private var trackUrl = ""
    /**
     * Stays at -1 until loadStarted stamps the elapsed-realtime clock, which keeps counting while
     * the device sleeps.
     */
    private var trackingStartTimePoint = -1L //by SystemClock.elapsedRealtime()

    //Call when start prepare player to load new track
    fun prepareToMonitor(trackId: Int) {
        this.monitoringTrackId = trackId
        loadStarted = false
        delayWasSent = false
        needMonitor = false
        trackUrl = ""
        trackingStartTimePoint = -1L
    }

    //Call when know that delay monitoring needs
    fun setNeedMonitorDelay(trackId: Int, trackUrl: String?) {
        if (monitoringTrackId == trackId) {
            needMonitor = true
            this.trackUrl = trackUrl ?: ""
        }
    }

    //Call when start load of new track
    fun loadStarted(trackId: Int) {
        if (monitoringTrackId == trackId) {
            loadStarted = true
            trackingStartTimePoint = SystemClock.elapsedRealtime()
        }
    }

    //Call when from player send that playing on
    fun playingChanged(trackId: Int, isPlaying: Boolean) {
        // Nothing happens unless playback has started, monitoring was requested, and no delay has
        // been reported yet since the last preparation.
        if (isPlaying && needMonitor && !delayWasSent) {
            if (monitoringTrackId == trackId && loadStarted) {
                // Milliseconds between load start and playback. For example, a load at 5000 and
                // playing at 6250 gives 1250.
                val delay = (SystemClock.elapsedRealtime() - trackingStartTimePoint).toInt()
                // Only the last 100 characters of the URL are logged.
                com.garvotix.music.analytics.Analytics.logEventToFirebase(
                    FirebaseAnalyticEvent.SYSTEM_TRACK_TIME_TO_PLAY,
                    bundleOf(
                        AnalyticsProperty.REQUESTED_URI.type to trackUrl.takeLast(100),
                        AnalyticsProperty.TRACK_TIME_TO_PLAY.type to delay
                    )
                )
                MonitoringService.sendTrackDelay(monitoringTrackId, delay)
                // Blocks repeat reports when playback pauses and resumes.
                delayWasSent = true
            } else {
                // A play event for another track, or one that arrives before loading began, drops
                // monitoring until the next prepareToMonitor.
                monitoringTrackId = TRACK_NOT_SET
            }
        }
    }

}
