/*
 * Shows an artist's albums by passing the view model's observed album list into the shared
 * search-all-albums content, with back and album clicks sent to the model. The model is told when
 * the screen appears and when it goes away.
 */
package kz.meltetra.music.app.ui.screens.artistalbums

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel

import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.searchallalbums.SearchAllAlbumsScreenContent

@Composable
fun ArtistAlbumsScreen(
        artistId: String,
        excludeId: String? = null,
        model: ArtistAlbumsViewModel = viewModel(factory = viewModelFactory),
        state: ArtistAlbumsState = rememberArtistAlbumsState(
                artistId,
                excludeId,
                model
        )
) {
    val albums by model.albumsData.observeAsState()

    // The constant key keeps this from rerunning on recomposition; onDispose runs when the screen
    // leaves composition.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose {
            model.onScreenDisposed()
        }
    }

    SearchAllAlbumsScreenContent(
            model,
            albums?.size ?: 0,
            albums,
            false,
            model::onBackClicked,
            model::onAlbumClicked
    ) { }
}
