/*
 * Shows a genre's artists by feeding GenreAllArtistsViewModel's LiveData into the shared
 * ArtistsScreenContent, with the view model handling back, artist clicks and end-of-list
 * scrolling. The default state argument calls start(genreId) on the view model, and the
 * screen-shown and screen-disposed callbacks bracket its time in composition.
 */
package kz.meltetra.music.app.ui.screens.genreallartists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.artists.ArtistsScreenContent

@Composable
fun GenreAllArtistsScreen(
    genreId: String,
    viewModel: GenreAllArtistsViewModel = viewModel(factory = viewModelFactory),
    state: GenreAllArtistsState = rememberGenreAllArtistsState(genreId, viewModel)
) {
    // Until the LiveData emits, the list starts empty and the loading flag false.
    val artists by viewModel.artistsData.observeAsState(listOf())
    val artistsLoading by viewModel.artistsLoadingData.observeAsState(false)

    // The constant key runs this effect once on entering composition and disposes it on leaving,
    // so a new genreId does not repeat these calls.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { viewModel.onScreenDisposed() }
    }

    ArtistsScreenContent(
        model = viewModel,
        artists = artists,
        artistsLoading = artistsLoading,
        onBackClicked = viewModel::onBackClicked,
        onArtistClicked = viewModel::onArtistClicked,
        onScrolledToEnd = viewModel::onScrolledToEnd,
        titleText = stringResource(id = R.string.genre_details_artists)
    )
}
