package com.garvotix.music.core.data

/** Where a track's menu was opened from. */
enum class TrackHolderParentType {
    UNKNOWN,
    COMMON,
    PLAYLIST,
}
