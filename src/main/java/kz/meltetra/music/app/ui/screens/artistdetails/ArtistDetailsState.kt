/*
 * Passes the artist id to the view model whenever a state object is built: the constructor calls
 * start, and the factory below builds a new object only when its keys change.
 */
package kz.meltetra.music.app.ui.screens.artistdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ArtistDetailsState(
    artistId: String,
    private val viewModel: ArtistDetailsViewModel
) {

    init {
        viewModel.start(artistId)
    }

}

@Composable
fun rememberArtistDetailsState(
    artistId: String,
    viewModel: ArtistDetailsViewModel,
): ArtistDetailsState {
    // Keyed on both arguments, so start runs again only for a new id or view model, not on every
    // recomposition.
    return remember(artistId, viewModel) {
        ArtistDetailsState(artistId, viewModel)
    }
}
