/*
 * Converts between the app's repeat modes and ExoPlayer's repeat constants in both directions, so
 * each of the three modes survives a toInt then fromInt round trip.
 */
package com.garvotix.music.core.player

import com.google.android.exoplayer2.Player

/** The repeat mode; [toInt]/[fromInt] convert to and from ExoPlayer's repeat modes. */
enum class PlayerRepeat {
    NONE,
    ONE,
    ALL;

    companion object {
        @JvmStatic
        fun fromInt(repeatMode: Int): PlayerRepeat = when (repeatMode) {
            // Any other value, REPEAT_MODE_OFF or an unknown constant, falls through to NONE.
            Player.REPEAT_MODE_ONE -> ONE
            Player.REPEAT_MODE_ALL -> ALL
            else -> NONE
        }

        @JvmStatic
        fun toInt(repeat: PlayerRepeat): Int = when (repeat) {
            NONE -> Player.REPEAT_MODE_OFF
            ONE -> Player.REPEAT_MODE_ONE
            ALL -> Player.REPEAT_MODE_ALL
        }
    }
}
