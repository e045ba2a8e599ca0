/*
 * Collects player timings for analytics in state held by the whole process. A tap timestamp from
 * startMeasureTrackDownload is subtracted later to report time-to-play to Firebase. setTime keeps
 * the furthest playback position with its track details. sendTrackToAnalytics turns that into one
 * ListenedTrackDTO, sends it on a background coroutine and resets the position. initialize,
 * playerStopped and destroy set flags, so removing the notification or destroying sends the
 * pending track only once the app is no longer running and the player has stopped.
 */
package com.garvotix.music.analytics.manager

import androidx.core.os.bundleOf
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.analytics.server.model.ListenedTrackDTO
import com.garvotix.music.core.player.ListInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PlayerAnalyticManager {

    private var tapPlayButtonTime: Long = 0

    private var listenedTrackTime = 0

    private var lengthTotal = 0

    private var trackId = 0

    private var trackName = ""

    private var trackSource: ListInfo? = null

    private var isAppRunning: Boolean = false

    private var isPlayerStopped: Boolean = false

    fun startMeasureTrackDownload(timeInMillis: Long) {
        tapPlayButtonTime = timeInMillis
    }

    fun sendPrepareTrackTimeToAnalytics(trackId: Int?, sourceId: Int?, sourceName: String?) {
        // Elapsed milliseconds since the tap. For example, a tap at 1000 and a call at 1750 report
        // 750.
        val prepareTime = System.currentTimeMillis() - tapPlayButtonTime
        Analytics.logEventToFirebase(
            event = FirebaseAnalyticEvent.CONTENT_TRACK_PLAY_RECEIVED,
            bundle = bundleOf(
                AnalyticsProperty.TRACK_TIME_TO_PLAY.type to prepareTime,
                AnalyticsProperty.TRACK_ID.type to trackId,
                AnalyticsProperty.TRACK_SOURCE_ID.type to sourceId,
                AnalyticsProperty.TRACK_SOURCE_NAME.type to sourceName
            )
        )
    }

    fun setTime(time: Int, trackID: Int, name: String, length: Int, listInfo: ListInfo?) {
        // Only a larger time replaces the stored record. Seeking back, or a new track at a smaller
        // position, keeps the old record until sendTrackToAnalytics resets the time to 0.
        if (time > listenedTrackTime) {
            listenedTrackTime = time
            trackId = trackID
            trackName = name
            lengthTotal = length
            trackSource = listInfo
        }
    }

    fun sendTrackToAnalytics(artists: String) {
        // Nothing is sent when no positive time was recorded, and this also blocks a second send
        // after the reset below.
        if (listenedTrackTime < 1) return
        // listenedAt is in Unix seconds, and completed is always 1.
        val track = ListenedTrackDTO(
            clientTrackId = trackId,
            listenedSeconds = listenedTrackTime,
            listenedAt = System.currentTimeMillis() / 1000,
            completed = 1,
            trackListId = trackSource?.id,
            sourceType = trackSource?.type?.analyticName,
            sourceQuery = trackSource?.parentSysName
        )
        sendEventToServer(track, artists)
        // Only the time and the id are reset. trackName, lengthTotal and trackSource keep their
        // values until a later setTime overwrites them.
        listenedTrackTime = 0
        trackId = 0
    }

    fun initialize() {
        isAppRunning = true
    }

    fun playerStopped() {
        isPlayerStopped = true
    }

    fun playerNotificationRemoved(artists: String = "") {
        sendEventFromClosedApp(artists)
    }

    fun destroy(artists: String = "") {
        isAppRunning = false
        sendEventFromClosedApp(artists)
    }

    private fun sendEventFromClosedApp(artists: String) {
        // Both flags must hold. destroy clears isAppRunning and playerStopped sets
        // isPlayerStopped, and nothing in this object sets isPlayerStopped back to false.
        if (!isAppRunning && isPlayerStopped) {
            sendTrackToAnalytics(artists)
        }
    }

    /**
     * The launched coroutine reads trackName and lengthTotal when it runs, not when it is
     * launched.
     */
    private fun sendEventToServer(track: ListenedTrackDTO, artists: String): Job =
        CoroutineScope(Dispatchers.Default).launch {
            Analytics.logListenedTrackEvent(
                listOf(track),
                trackName,
                lengthTotal,
                artists
            )
        }
}
