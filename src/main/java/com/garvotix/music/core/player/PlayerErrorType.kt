package com.garvotix.music.core.player

/** The player's error: none, or the track's source failed. */
enum class PlayerErrorType {
    NONE,
    SOURCE_ERROR,
}
