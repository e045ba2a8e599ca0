/*
 * Opens an artist's page through the fragment's navigation, using only the artist's id.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.artist.modal.Artist

internal class FragmentSuggestOnViewCreatedHolderClosure9x2x1x1x2(
    private val suggest: FragmentSuggest,
) : (Artist) -> Unit {
    override fun invoke(artist: Artist) {
        suggest.navigation.showArtist(artist.id)
    }
}
