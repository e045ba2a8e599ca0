/*
 * Flips the held track's addedToFavorite flag each time it is invoked, with no other side effect.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import kz.meltetra.music.domain.entity.Track

internal class PlayerViewModelOnFavoriteClickedClosure1x1(private val localTrack: Track) : () -> Unit {
    override fun invoke() {
        localTrack.addedToFavorite = !localTrack.addedToFavorite
    }
}
