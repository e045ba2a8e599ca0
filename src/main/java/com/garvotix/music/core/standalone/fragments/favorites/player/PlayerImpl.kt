/*
 * Plays audio previews from a Uri through one MediaPlayer, created on first use and reused
 * afterwards, while tracking the loaded Uri and a mute state. The first start builds a prepared
 * player and runs the prepared listener by hand. Later starts reset the player, set the new source
 * and prepare asynchronously, so the listener applies volume and play state once ready.
 */
package com.garvotix.music.core.standalone.fragments.favorites.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

import com.garvotix.music.core.standalone.utils.enums.PlayingState
import com.garvotix.music.core.standalone.utils.enums.VolumeState
import com.garvotix.music.logging.logError

import kotlin.properties.Delegates

class PlayerImpl(val context: Context) : Player {

    private var mediaPlayer: MediaPlayer? = null
    private var previewUri: Uri? = null
    /**
     * Set by callers and read only when preparation completes: STOP resets the freshly prepared
     * player instead of starting it.
     */
    override var statePlaying: PlayingState = PlayingState.STOP

    // Applies the current volume and playing state once preparation finishes
    private val preparedListener = MediaPlayer.OnPreparedListener {
        when (stateVolume) {
            VolumeState.MUTE -> playerMute()
            VolumeState.UN_MUTE -> playerUnMute()
        }
        when (statePlaying) {
            PlayingState.STOP -> mediaPlayer?.reset()
            PlayingState.PLAYING -> mediaPlayer?.start()
        }
    }

    /**
     * Starts as MUTE, so previews are silent until setVolume is first called; each change is
     * applied to any existing player at once.
     */
    private var stateVolume: VolumeState by Delegates.observable(VolumeState.MUTE,
    onChange = { _, _, newValue ->
        when (newValue) {
            VolumeState.MUTE -> playerMute()
            VolumeState.UN_MUTE -> playerUnMute()
        }
    })

    override fun isPreviewPlaying(uri: Uri) = mediaPlayer?.isPlaying == true && previewUri == uri

    override fun startPlayer(uri: Uri) {
        previewUri = uri
        if (mediaPlayer == null) {
            initMediaPlayer(uri)
        } else {
            // reset returns the player to the idle state, which setDataSource requires.
            stopPlayer()
            mediaPlayer?.let {
                try {
                    it.setDataSource(context, previewUri!!)
                    it.prepareAsync()
                } catch (e: java.lang.IllegalStateException) {
                    logError(e)
                }
            }
        }
    }

    override fun stopPlayer() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.reset()
    }

    /**
     * Toggles and returns the new state, e.g. MUTE becomes UN_MUTE and both channels go to 0.5.
     */
    override fun setVolume(): VolumeState {
        stateVolume = if (stateVolume == VolumeState.MUTE) {
            VolumeState.UN_MUTE
        } else {
            VolumeState.MUTE
        }
        return stateVolume
    }

    internal fun playerMute() {
        mediaPlayer?.setVolume(0f, 0f)
    }

    internal fun playerUnMute() {
        mediaPlayer?.setVolume(0.5f, 0.5f)
    }

    private fun initMediaPlayer(uri: Uri) {
        mediaPlayer = MediaPlayer.create(context, uri)
        mediaPlayer?.setOnPreparedListener(preparedListener)
        // MediaPlayer.create returns an already prepared player or null, so the listener is called
        // directly rather than awaited.
        mediaPlayer?.let { preparedListener.onPrepared(it) }
    }
}
