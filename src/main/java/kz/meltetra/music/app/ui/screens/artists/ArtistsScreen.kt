/*
 * Shows a paged list of all artists. ArtistsScreen reads the artist list and loading flag from the
 * view model and reports when the screen is shown and disposed. It passes the click and scroll
 * callbacks to a stateless content composable. The content places SearchResultPage inside the
 * bottom-panel scaffold and wires its end-of-list callback to onScrolledToEnd, which requests the
 * next page.
 */
package kz.meltetra.music.app.ui.screens.artists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SearchArtistItem
import kz.meltetra.music.app.ui.screens.SearchResultPage
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Artist

@Composable
fun ArtistsScreen(
    viewModel: ArtistsViewModel = viewModel(factory = viewModelFactory)
) {
    val artists by viewModel.artistsData.observeAsState()
    // False until the view model posts a value.
    val artistsLoading by viewModel.artistsLoadingData.observeAsState(false)

    // The constant key runs onScreenShown once when the screen enters composition and
    // onScreenDisposed when it leaves, not on every recomposition.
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
        titleText = stringResource(id = R.string.artists_title)
    )
}

@Composable
fun ArtistsScreenContent(
    model: BasePlayerViewModel,
    artists: List<Artist>?,
    artistsLoading: Boolean,
    onBackClicked: () -> Unit,
    onArtistClicked: (Artist) -> Unit,
    onScrolledToEnd: () -> Unit,
    titleText: String
) {
    ScreenWithBottomPanel(model) { topPadding, bottomPadding ->
        SearchResultPage(
            title = titleText,
            backClickListener = onBackClicked,
            searchItems = artists,
            searchItemsLoading = artistsLoading,
            loadMoreListener = onScrolledToEnd,
            topPadding = topPadding,
            bottomPadding = bottomPadding
        ) {
            // Inside the item lambda, this is the artist for that row.
            SearchArtistItem(this) { onArtistClicked(this) }
        }
    }
}
