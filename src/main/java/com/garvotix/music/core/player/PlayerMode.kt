package com.garvotix.music.core.player

/** What the player's saved order holds. */
enum class PlayerMode {
    tracks,
    stations,
}
