/*
 * Opens an album's page through the fragment's navigation, using only the album's id.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.album.model.Album

internal class FragmentSuggestOnViewCreatedHolderClosure9x3x1x1x2(
    private val suggest: FragmentSuggest,
) : (Album) -> Unit {
    override fun invoke(album: Album) {
        suggest.navigation.showAlbum(album.id)
    }
}
