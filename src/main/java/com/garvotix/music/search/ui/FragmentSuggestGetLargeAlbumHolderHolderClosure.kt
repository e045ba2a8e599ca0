/*
 * Wraps an album callback as a function object that forwards each album to it unchanged.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.album.model.Album

internal class FragmentSuggestGetLargeAlbumHolderHolderClosure(
    private val callback: (Album) -> Unit,
) : (Album) -> Unit {
    override fun invoke(album: Album) {
        callback(album)
    }
}
