package com.garvotix.music.core.player

/** The player's state as the screens show it. */
enum class PlayerState {
    /**
     * AlbumPlayClickListener treats IDLE as nothing to resume.
     */
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
}
