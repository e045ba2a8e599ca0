/*
 * Starts loading an artist's albums through the view model once the state is built; remember
 * rebuilds it, calling start again, only when artistId, excludeId or viewModel changes.
 */
package kz.meltetra.music.app.ui.screens.artistalbums

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ArtistAlbumsState internal constructor(
        artistId: String,
        excludeId: String?,
        private val viewModel: ArtistAlbumsViewModel
) {
    init {
        // Runs inside remember's calculation block, so it runs during composition.
        viewModel.start(artistId, excludeId)
    }
}

@Composable
fun rememberArtistAlbumsState(
        artistId: String,
        excludeId: String?,
        viewModel: ArtistAlbumsViewModel
) = remember(artistId, excludeId, viewModel) {
    ArtistAlbumsState(artistId, excludeId, viewModel)
}
