package com.garvotix.music.core.data

/** Where a track, album or playlist stands with its download. */
enum class DownloadState(val value: Int) {
    UNDEFINED(0),
    ONLINE_ONLY(1),
    OFFLINE_LOADING(2),
    OFFLINE_READY(3),
    REMOVING(4);

    companion object {
        fun fromValue(value: Int): DownloadState = values().firstOrNull { it.value == value } ?: UNDEFINED
    }
}
