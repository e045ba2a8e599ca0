/*
 * Keeps the channel list in a LiveData fed from the repository and sends channel clicks to the new
 * player. It checks the player's current list info and playable to tell a toggle apart from a
 * fresh start. Work runs through launchWithHandler, and results are posted with postValue, so
 * observers get them on the main thread.
 */
package com.garvotix.music.core.standalone.fragments.stingray.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.repository.api.StingrayChannelsRepository

/**
 * The Stingray radio channels: their list (from the local copy, refreshed from the backend) and their playing.
 */
class StingrayChannelsViewModel(
    private val stingrayChannelsRepository: StingrayChannelsRepository,
    private val playerHelper: PlayerHelper,
    private val newPlayer: IPlayer,
    private val navigation: Navigation,
    application: Application,
) : BaseViewModel(application) {

    private val _channelsListLiveData = MutableLiveData<List<StingrayChannel>>()
    val channelsListLiveData: LiveData<List<StingrayChannel>> = _channelsListLiveData

    /** Shows the stored channels at once, then the backend's. */
    fun onScreenOpened() {
        // The stored list is read only while nothing is shown yet; the sync below runs on every
        // call.
        if (_channelsListLiveData.value.isNullOrEmpty()) {
            launchWithHandler { _channelsListLiveData.postValue(stingrayChannelsRepository.getChannelsList()) }
        }
        updateChannelsList()
    }

    /**
     * Syncs first so that getChannelsList returns refreshed data; if the sync throws, nothing is
     * posted.
     */
    fun updateChannelsList() = launchWithHandler {
        stingrayChannelsRepository.syncChannelsList()
        _channelsListLiveData.postValue(stingrayChannelsRepository.getChannelsList())
    }

    fun openStingraySite() {
        navigation.openExternalLink(STINGRAY_SITE)
    }

    /** A click on a channel plays it (or pauses/resumes it when it is the one playing). */
    fun onChannelClick(channel: StingrayChannel, actionType: ActionType, channelsList: List<StingrayChannel>) {
        // The channel counts as current only when the player's list is of type STINGRAY and its
        // playable has this channel's stringId.
        val isCurrent = newPlayer.currentPlayableListInfo().value?.type == ListInfo.Type.STINGRAY &&
            newPlayer.currentPlayable().value?.playable?.stringId == channel.stringId
        // A click on the current channel toggles play and pause unless the action is Play.
        // Anything else starts the list at this channel, for example at index 2 of 5, or at 0 if
        // the channel is not in the list.
        if (isCurrent && actionType != ActionType.Play) {
            newPlayer.playOrPause()
        } else {
            newPlayer.play(
                channelsList,
                channelsList.indexOf(channel).coerceAtLeast(0),
                ListInfo(null, emptyMap(), ListInfo.Type.STINGRAY, null)
            )
        }
    }

    companion object {
        private const val STINGRAY_SITE = "https://www.stingray.com/"
    }
}
