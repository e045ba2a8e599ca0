/*
 * Groups the four optional result blocks of one search. The content has a result when any block is
 * non-null with totalCount above zero.
 */
package kz.meltetra.music.app.ui.screens.search

import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track

internal data class SearchContent(
    val melodiesBlock: SearchContentBlock<Track>?,
    val artistsBlock: SearchContentBlock<Artist>?,
    val albumsBlock: SearchContentBlock<Album>?,
    val selectionsBlock: SearchContentBlock<Selection>?
) {
    val isEmpty
        get() = !hasResult

    /**
     * Items are not checked, so a block with totalCount 3 and an empty list still counts.
     */
    val hasResult: Boolean
        get() = !melodiesBlock.isEmpty() || !artistsBlock.isEmpty()
                || !albumsBlock.isEmpty() || !selectionsBlock.isEmpty()
}
