package com.garvotix.music.core.analytics

import androidx.core.os.bundleOf

import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.analytics.manager.PlayerAnalyticManager
import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PlayTimeCounter: KoinComponent{
    private val prefs: Prefs by inject()
    private val player: IPlayer by inject()

    class PlayableAnalyticsInfo(
        var playable: IPlayable?
    ) {
        var duration = 0
        var progressAccum = 0
        var progressAccum10Sec = 0

        var requestTracked = false
        var isListened = false
    }

    private var currentPlayableInfo: PlayableAnalyticsInfo = PlayableAnalyticsInfo(null)
    private var previousProgress: Int = 0

    private var parentListInfo: ListInfo? = null

    // const
    private const val CONST_TIME_SLICE_SEC_TO_LISTEN = 10
    private const val CONST_DURATION_SEC_TO_LISTEN = 20
    private const val CONST_MIN_PERCENT_TO_LISTEN = 0.5
    private const val CONST_TIME_TRACK_EDGE_DELTA = 2 // max allowed time delta from edge
    private const val CONST_MINIMAL_DURATION_RADIO_RECEIVED_SEC = 1

    fun setPlayable(playable: IPlayable?) {
        if(playable != currentPlayableInfo.playable && playable!=null) {
            val artist = if (playable is Track) playable.artists.map { it.name }.joinToString() else ""
            PlayerAnalyticManager.sendTrackToAnalytics(artist)
            setPlayableInternal(playable)
        }

    }

    private fun setPlayableInternal(playable: IPlayable?){
        updateTrackDurationStatistics()

        // skip stop event sending if nothing was playing before
        if(currentPlayableInfo.playable == null) {
            currentPlayableInfo = PlayableAnalyticsInfo(playable)
        }
        else {
            setTrackStopped()
            currentPlayableInfo = PlayableAnalyticsInfo(playable)

            // set a track play requested
            trackPlayableRequest()
        }

        currentPlayableInfo.progressAccum = 0
    }

    fun setProgress(progress: Int, duration: Int) {
        // set a track play requested if everything is ready
        trackPlayableRequest()

        // if time progresses as expected - increase 10sec accumulator
        if(progress == previousProgress + 1){
            currentPlayableInfo.progressAccum10Sec ++
        // If track rewinded during start/end edge - reset a track listening
        }else if(currentPlayableInfo.playable is Track &&
            (progress <= CONST_TIME_TRACK_EDGE_DELTA && previousProgress >= duration - CONST_TIME_TRACK_EDGE_DELTA)
            && currentPlayableInfo.duration>0){

            setPlayableInternal(currentPlayableInfo.playable)
        }

        // if 10 progress sec passes ...
        if(currentPlayableInfo.progressAccum10Sec >= CONST_TIME_SLICE_SEC_TO_LISTEN){
            // ... update & log event
            currentPlayableInfo.progressAccum += currentPlayableInfo.progressAccum10Sec
            updateTrackDurationStatistics()
        }

        previousProgress = progress

        // data update for if calls
        currentPlayableInfo.duration = duration

        trackPlayableListened()
    }

    fun setTrackStopped(){
        // if track play wasn't requested then user did nothing and time counted is wrong
        if(!currentPlayableInfo.requestTracked) return

        if(currentPlayableInfo.playable is Station &&
            currentPlayableInfo.isListened){

            // consider they listened to the radio & stopped as soon as they received radio
            val listenedRadioDuration = currentPlayableInfo.progressAccum + currentPlayableInfo.progressAccum10Sec

            // firebase event
            com.garvotix.music.analytics.Analytics.logEventToFirebase(FirebaseAnalyticEvent.CONTENT_RADIO_PLAY_FINISHED, bundleOf(
                AnalyticsProperty.RADIO_PLAY_FINISHED_LENGTH.type to listenedRadioDuration
            ))

            // erase current for preventing double sending
            currentPlayableInfo = PlayableAnalyticsInfo(currentPlayableInfo.playable)
        }
    }

    fun playRequested(listInfo: ListInfo?){
        parentListInfo = listInfo

        trackPlayableRequest()
    }

    private fun trackPlayableListened(){
        if(currentPlayableInfo.isListened) return

        // track minimum duration listened section criterias
        when (currentPlayableInfo.playable) {
            is Track -> {
                if ((currentPlayableInfo.progressAccum >= currentPlayableInfo.duration * CONST_MIN_PERCENT_TO_LISTEN) ||
                    (currentPlayableInfo.progressAccum >= CONST_DURATION_SEC_TO_LISTEN) ) {

                    // send statistics and send "listened" event
                    currentPlayableInfo.isListened = true
                    prefs.listenedTracksCount+=1

                    // send to analytics
                    Analytics.setListenedTracksCount(prefs.listenedTracksCount)
                }
            }
            is Station -> {
                // cause of nature of radio play it is consider as listened right after it started
                if(currentPlayableInfo.progressAccum >= CONST_MINIMAL_DURATION_RADIO_RECEIVED_SEC ||
                    currentPlayableInfo.progressAccum10Sec >= CONST_MINIMAL_DURATION_RADIO_RECEIVED_SEC) {

                    currentPlayableInfo.isListened = true

                    // analytics
                    Analytics.Content.radioPlayReceived()
                }
            }
        }
    }

    private fun updateTrackDurationStatistics(){
        prefs.listenedTracksDuration += currentPlayableInfo.progressAccum10Sec
        // analytics
        Analytics.setListenedTracksDuration(prefs.listenedTracksDuration)

        currentPlayableInfo.progressAccum10Sec = 0
    }

    private fun trackPlayableRequest() = CoroutineScope(Dispatchers.Main).launch {
        // simplified condition for radio tracker is used : only check if play is requested and setup is done (after setProgress)
        if(!currentPlayableInfo.requestTracked && player.isPlayWhenReady) {
            currentPlayableInfo.requestTracked = true

            when (currentPlayableInfo.playable) {
                is Track -> {
                    val playable = currentPlayableInfo.playable as Track
                    val artist = playable.peoplesAsString.take(100)
                    com.garvotix.music.analytics.Analytics.logEventToFirebase(FirebaseAnalyticEvent.CONTENT_TRACK_PLAY_REQUESTED, bundleOf(
                        AnalyticsProperty.TRACK_ID.type to playable.id,
                        AnalyticsProperty.TRACK_NAME.type to playable.name,
                        AnalyticsProperty.TRACK_ARTIST.type to artist,
                        AnalyticsProperty.TRACK_SOURCE_ID.type to parentListInfo?.id,
                        AnalyticsProperty.TRACK_SOURCE_TYPE.type to parentListInfo?.type?.analyticName,
                        AnalyticsProperty.TRACK_SOURCE_NAME.type to parentListInfo?.parentSysName
                    ))
                }
                is Station -> {
                    // firebase event & count
                    val playable = currentPlayableInfo.playable as Station
                    Analytics.Content.radioPlayRequested(playable.streamLink)
                }
            }
        }
    }
}
