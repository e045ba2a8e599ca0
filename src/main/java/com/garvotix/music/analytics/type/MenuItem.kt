/*
 * Defines twelve fixed menu action constants, with no fields or behaviour.
 */
package com.garvotix.music.analytics.type

/**
 * Constants are declared alphabetically, so inserting one shifts every later ordinal.
 */
enum class MenuItem {
    AddToPlaylist, CreatePlaylist, Download, GoToAlbum,
    GoToArtist, Like, Playlist, Remove, RenamePlaylist, Repeat, Share, Shuffle
}
