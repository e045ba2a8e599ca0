/*
 * Displays every album found for a search query. The screen composable observes the view model's
 * album list and loading flag, and reports when it is shown and disposed. It passes the data, plus
 * back, album-click and scroll-end callbacks, to a stateless content composable drawn inside the
 * bottom-panel layout.
 */
package kz.meltetra.music.app.ui.screens.searchallalbums

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SearchAlbumItem
import kz.meltetra.music.app.ui.screens.SearchResultPage
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Album

/**
 * Building the default state starts the view model's search; because the state is remembered, this
 * happens once per query, count and view model.
 */
@Composable
fun SearchAllAlbumsScreen(
    query: String,
    itemCount: Int,
    viewModel: SearchAllAlbumsViewModel = viewModel(factory = viewModelFactory),
    state: SearchAllAlbumsState = rememberSearchAllAlbumsState(query, itemCount, viewModel)
){
    val albums by viewModel.albumsData.observeAsState()
    val albumsLoading by viewModel.albumsLoadingData.observeAsState(false)
    // The constant key runs this once when the screen enters composition and disposes once when it
    // leaves, not on each recomposition.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { viewModel.onScreenDisposed() }
    }
    SearchAllAlbumsScreenContent(viewModel, itemCount, albums, albumsLoading,
        viewModel::onBackClicked,
        viewModel::onAlbumClicked,
        viewModel::onScrolledToEnd
    )
}

@Composable
fun SearchAllAlbumsScreenContent(
    viewModel: BasePlayerViewModel,
    itemCount: Int,
    albums: List<Album>?,
    albumsLoading: Boolean,
    backClickListener: () -> Unit,
    itemClickListener: (Album) -> Unit,
    scrolledToEndListener: () -> Unit
){
    // The count label appears only for a positive itemCount, e.g. 3 yields the plural form for
    // three; otherwise the label is empty.
    ScreenWithBottomPanel(viewModel) { maxWidth, maxHeight ->
        val albumsCount = if (itemCount > 0) pluralStringResource(R.plurals.albums_with_number, itemCount, itemCount) else ""
        SearchResultPage(albumsCount, backClickListener, albums, albumsLoading, Modifier, null,
            scrolledToEndListener, maxWidth, maxHeight
        ) {
            SearchAlbumItem(this) { itemClickListener(this) }
        }
    }
}
