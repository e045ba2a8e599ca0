/*
 * Handles a chosen album suggestion by logging it, hiding the keyboard and then opening that album
 * by id.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.album.model.Album
import com.garvotix.music.core.analytics.Analytics

internal class FragmentSuggestOnViewCreatedHolderClosure10x3x1(
    private val suggest: FragmentSuggest,
) : (Album) -> Unit {
    override fun invoke(album: Album) {
        Analytics.Search.suggestSelected()
        suggest.hideKeyboard()
        suggest.navigation.showAlbum(album.id)
    }
}
