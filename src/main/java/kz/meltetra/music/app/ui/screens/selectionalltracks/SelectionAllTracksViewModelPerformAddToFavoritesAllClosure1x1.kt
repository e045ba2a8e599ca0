/*
 * Flags each track as favorite, then pushes the list and an all-favorite flag into the view model;
 * a null list changes nothing.
 */
package kz.meltetra.music.app.ui.screens.selectionalltracks

import kz.meltetra.music.domain.entity.Track

internal class SelectionAllTracksViewModelPerformAddToFavoritesAllClosure1x1(
    private val tracks: List<Track>?,
    private val model: SelectionAllTracksViewModel
) : Function0<Unit> {
    override fun invoke() {
        tracks?.let { trackList ->
            trackList.forEach { track ->
                track.addedToFavorite = true
            }
            model.tracksDataInternal.value = trackList
            // Evaluated after the loop, so this is true, including for an empty list.
            model.allInFavoritesDataInternal.value = trackList.all { track ->
                track.addedToFavorite
            }
        }
    }
}
