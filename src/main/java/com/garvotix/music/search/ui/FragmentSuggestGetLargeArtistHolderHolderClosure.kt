/*
 * Wraps an artist callback as a function object that forwards each artist to it unchanged.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.artist.modal.Artist

internal class FragmentSuggestGetLargeArtistHolderHolderClosure(
    private val callback: (Artist) -> Unit,
) : (Artist) -> Unit {
    override fun invoke(artist: Artist) {
        callback(artist)
    }
}
