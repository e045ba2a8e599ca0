/*
 * Enumerates a fixed set of data kinds, such as artists, albums, tracks and playlists.
 */
package com.garvotix.music.core.data

enum class DataType {
    UNDEFINED,
    ARTIST,
    ALBUM,
    LISTENED_TRACKS,
    LOADED_TRACKS,
    TRACK,
    SELECTION,
    PLAYLIST,
    PLAYER,
    LISTENED_ALBUMS,
    LISTENED_SELECTIONS
}
