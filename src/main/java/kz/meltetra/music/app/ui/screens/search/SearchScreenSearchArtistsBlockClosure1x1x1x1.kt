/*
 * Captures one artist with the click listener, so calling this no-argument function passes that
 * artist to the listener.
 */
package kz.meltetra.music.app.ui.screens.search

import kz.meltetra.music.domain.entity.Artist

internal class SearchScreenSearchArtistsBlockClosure1x1x1x1 internal constructor(
    private val itemClickListener: (Artist) -> Unit,
    private val artist: Artist
) : Function0<Unit> {
    override operator fun invoke() {
        onClick()
    }

    fun onClick() {
        (itemClickListener(artist))
    }
}
