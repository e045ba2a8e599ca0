/*
 * Captures one album with the click listener, so calling this no-argument function passes that
 * album to the listener.
 */
package kz.meltetra.music.app.ui.screens.search

import kz.meltetra.music.domain.entity.Album

internal class SearchScreenSearchAlbumsBlockClosure1x1x1x1 internal constructor(
    private val itemClickListener: (Album) -> Unit,
    private val album: Album
) : Function0<Unit> {
    override operator fun invoke() {
        onClick()
    }

    fun onClick() {
        (itemClickListener(album))
    }
}
