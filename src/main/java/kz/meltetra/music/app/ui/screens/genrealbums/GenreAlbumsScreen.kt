/*
 * Shows a genre's albums by feeding GenreAlbumsViewModel's LiveData into the shared
 * SearchAllAlbumsScreenContent layout. Creating the default state starts the view model for
 * genreId. Back clicks, item clicks and scroll-to-end events go straight to view-model methods.
 */
package kz.meltetra.music.app.ui.screens.genrealbums

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.searchallalbums.SearchAllAlbumsScreenContent

@Composable
fun GenreAlbumsScreen(
    genreId: String,
    viewModel: GenreAlbumsViewModel = viewModel(factory = viewModelFactory),
    state: GenreAlbumsState = rememberGenreAlbumsState(genreId, viewModel)
) {
    val albumsCount by viewModel.albumsCountData.observeAsState()
    val albums by viewModel.albumsData.observeAsState()
    val albumsLoading by viewModel.albumsLoadingData.observeAsState(false)

    // The constant key runs this effect once while the screen stays in composition, so a new
    // genreId does not repeat onScreenShown. onScreenDisposed is called when the screen leaves
    // composition.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose {
            viewModel.onScreenDisposed()
        }
    }

    SearchAllAlbumsScreenContent(
        viewModel,
        itemCount = albumsCount ?: 0,
        albums = albums,
        albumsLoading = albumsLoading,
        backClickListener = viewModel::onBackClicked,
        itemClickListener = viewModel::onAlbumClicked,
        scrolledToEndListener = viewModel::onScrolledToEnd
    )
}
