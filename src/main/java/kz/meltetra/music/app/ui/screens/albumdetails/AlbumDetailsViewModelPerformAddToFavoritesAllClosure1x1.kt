/*
 * Marks each given track as a favorite and pushes the list to the view model; a null list does
 * nothing.
 */
package kz.meltetra.music.app.ui.screens.albumdetails

import kz.meltetra.music.domain.entity.Track

internal class AlbumDetailsViewModelPerformAddToFavoritesAllClosure1x1(private val tracks: List<Track>?,
                                                                      private val model: AlbumDetailsViewModel) :
        () -> Unit {
    override fun invoke() {
        tracks?.let {
            it.forEach { it.addedToFavorite = true }
            model.tracksDataInternal.value = it
            // Computed from the list, so it is true right after the loop, even for an empty list.
            model.allInFavoritesDataInternal.value = it.all { it.addedToFavorite }
        }
    }
}
