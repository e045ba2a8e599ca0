/*
 * Fills a lazy list scope with one AlbumGridItem per album, and each item's click calls the
 * listener with that album.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import kz.meltetra.music.domain.entity.Album

internal class DetailsPagesElementsAlbumsSectionClosure3x1(
    private val albums: List<Album>,
    private val showTracksCount: Boolean,
    private val itemClickListener: (Album) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        // Album ids are used as item keys, so they must be unique within the list.
        lazyRow.items(
            albums,
            key = { it.id }
        ) { album ->
            AlbumGridItem(
                album = album,
                showTracksCount = showTracksCount,
                clickListener = { itemClickListener(album) }
            )
        }
    }
}
