package com.garvotix.music.core.standalone.fragments.favorites.player

import android.net.Uri
import com.garvotix.music.core.standalone.utils.enums.PlayingState
import com.garvotix.music.core.standalone.utils.enums.VolumeState

/**
 * The player of the genre samples on the favourites screens.
 */
interface Player {
    var statePlaying: PlayingState

    fun isPreviewPlaying(uri: Uri): Boolean

    fun startPlayer(uri: Uri)

    fun stopPlayer()

    /** Switches between muted and unmuted; returns the new state. */
    fun setVolume(): VolumeState
}
