/*
 * Holder whose construction starts the view model for the given artist.
 */
package kz.meltetra.music.app.ui.screens.artistalltracks

class ArtistAllTracksState(artistId: String, private val viewModel: ArtistAllTracksViewModel) {
    init {
        viewModel.start(artistId)
    }
}
