package com.garvotix.music.core.player

import com.google.android.exoplayer2.C

/** The playing position and the duration, from the player's milliseconds; an unknown duration stays [C.TIME_UNSET]. */
data class PlayerProgress(val positionMs: Long, val durationMs: Long) {
    val progressSec: Long get() = positionMs / 1000
    val durationSec: Long get() = if (durationMs == C.TIME_UNSET) C.TIME_UNSET else durationMs / 1000
}
