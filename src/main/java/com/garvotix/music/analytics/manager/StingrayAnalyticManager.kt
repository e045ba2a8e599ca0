/*
 * Reports a channel's lifecycle to Firebase in three steps: requested, received and finished. A
 * request stores the channel and a load start time. Reception logs the load duration, clears that
 * start and begins a listening timer. A stop logs the seconds listened and clears the timer. The
 * -1 sentinels make reception and finish log at most once each until the step before them runs
 * again.
 */
package com.garvotix.music.analytics.manager

import androidx.core.os.bundleOf
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.model.StingrayChannel

object StingrayAnalyticManager {

    private var _currentStingrayChannel: StingrayChannel? = null

    private var startLoadStingrayTime: Long = -1

    private var startListeningStingrayTime: Long = -1

    /**
     * Callers read and write this flag, and nothing in this object changes it.
     */
    var userIsListeningStingray = false

    val currentStingrayChannel: StingrayChannel?
        get() = _currentStingrayChannel

    fun stingrayChannelIsStopped() {
        // -1 means no reception was logged since the last finish, so a stop without playback sends
        // nothing.
        if (startListeningStingrayTime == -1L) return
        sendStingrayFinalEvent()
    }

    fun stingrayChannelIsRequested(channel: StingrayChannel) {
        sendStingrayRequestedEvent(channel)
    }

    fun stingrayChannelIsReceived() {
        if (startLoadStingrayTime == -1L) return
        sendStingrayReceivedEvent()
    }

    private fun sendStingrayRequestedEvent(channel: StingrayChannel) {
        _currentStingrayChannel = channel
        Analytics.logEventToFirebase(
            event = FirebaseAnalyticEvent.CONTENT_STINGRAY_REQUESTED,
            bundle = bundleOf(
                AnalyticsProperty.CHANNEL_ID.type to channel.channelId,
                AnalyticsProperty.CHANNEL_NAME.type to channel.name,
                AnalyticsProperty.CHANNEL_GENRE.type to channel.genre
            )
        )
        // The timestamp is taken after logging, so the load time reported later leaves out this
        // Firebase call.
        startLoadStingrayTime = System.currentTimeMillis()
    }

    /**
     * Yields null and leaves both timers unchanged when no channel was ever requested.
     */
    private fun sendStingrayReceivedEvent() =
        _currentStingrayChannel?.let { channel ->
            Analytics.logEventToFirebase(
                event = FirebaseAnalyticEvent.CONTENT_STINGRAY_RECEIVING,
                bundle = bundleOf(
                    AnalyticsProperty.CHANNEL_ID.type to channel.channelId,
                    AnalyticsProperty.CHANNEL_NAME.type to channel.name,
                    AnalyticsProperty.CHANNEL_GENRE.type to channel.genre,
                    AnalyticsProperty.TRACK_TIME_TO_PLAY.type to (System.currentTimeMillis() - startLoadStingrayTime)
                )
            )

            startLoadStingrayTime = -1
            // Listening time is counted from reception, not from the request.
            startListeningStingrayTime = System.currentTimeMillis()
        }


    /**
     * Integer division truncates the listened seconds; for example, 125900 ms is reported as 125.
     */
    private fun sendStingrayFinalEvent() =
        _currentStingrayChannel?.let { channel ->
            Analytics.logEventToFirebase(
                event = FirebaseAnalyticEvent.CONTENT_STINGRAY_FINISHED,
                bundle = bundleOf(
                    AnalyticsProperty.CHANNEL_ID.type to channel.channelId,
                    AnalyticsProperty.CHANNEL_NAME.type to channel.name,
                    AnalyticsProperty.CHANNEL_GENRE.type to channel.genre,
                    AnalyticsProperty.STINGRAY_LENGTH_LISTENED.type to ((System.currentTimeMillis() - startListeningStingrayTime) / 1000)
                )
            )

            startListeningStingrayTime = -1
        }
}
