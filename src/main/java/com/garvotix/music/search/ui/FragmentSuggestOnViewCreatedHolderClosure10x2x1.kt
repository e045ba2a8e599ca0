/*
 * Handles a chosen artist suggestion by logging it, hiding the keyboard and opening that artist's
 * page by id.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.analytics.Analytics

internal class FragmentSuggestOnViewCreatedHolderClosure10x2x1(
    private val suggest: FragmentSuggest,
) : (Artist) -> Unit {
    override fun invoke(artist: Artist) {
        Analytics.Search.suggestSelected()
        suggest.hideKeyboard()
        suggest.navigation.showArtist(artist.id)
    }
}
