/*
 * Supplies a LazyListScope with one item per artist in data, each drawn as an ArtistGridItem whose
 * click passes that artist to itemClickListener.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.lazy.LazyListScope

import kz.meltetra.music.app.ui.screens.ArtistGridItem
import kz.meltetra.music.domain.entity.Artist

internal class ArtistsRowContent(
    private val data: List<Artist>,
    private val itemClickListener: (Artist) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = data.size,
            key = { i -> data[i].id }
        ) { i ->
            val artist: Artist = data[i]
            ArtistGridItem(
                artist = artist,
                clickListener = { itemClickListener(artist) }
            )
        }
    }
}
