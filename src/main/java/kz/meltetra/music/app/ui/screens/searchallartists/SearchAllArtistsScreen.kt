/*
 * Shows the artists found for a search query as a list that loads more pages. The public
 * composable observes the view model's artist list and loading flag as Compose state. It tells the
 * view model when the screen enters and leaves composition and hands the data and view-model
 * callbacks to a private content composable. The search itself starts through the default state
 * parameter. The content composable builds the title and lets SearchResultPage render the rows,
 * ask for more at the end of the scroll and pass clicks back.
 */
package kz.meltetra.music.app.ui.screens.searchallartists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.pluralStringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SearchArtistItem
import kz.meltetra.music.app.ui.screens.SearchResultPage
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Artist

/**
 * Экран со всеми найденными артистами
 */
@Composable
fun SearchAllArtistsScreen(
    query: String,
    itemCount: Int,
    viewModel: SearchAllArtistsViewModel = viewModel(factory = viewModelFactory),
    state: SearchAllArtistsState = rememberSearchAllArtistsState(query, itemCount, viewModel),
) {
    // No initial value is given, so the list can be null until the view model posts one, and it is
    // passed on as null.
    val artistsState = viewModel.artistsData.observeAsState()
    // False is the initial value, so the loading flag handed down is never null.
    val artistsLoadingState = viewModel.artistsLoadingData.observeAsState(false)

    // The key is a constant, so the view model is told once per entry into composition and again
    // when the screen leaves it.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose {
            viewModel.onScreenDisposed()
        }
    }

    SearchAllArtistsScreenContent(
        viewModel = viewModel,
        itemCount = itemCount,
        artists = artistsState.value,
        artistsLoading = artistsLoadingState.value,
        backClickListener = viewModel::onBackClicked,
        itemClickListener = viewModel::onArtistClicked,
        scrolledToEndListener = viewModel::onScrolledToEnd,
    )
}

@Composable
private fun SearchAllArtistsScreenContent(
    viewModel: SearchAllArtistsViewModel,
    itemCount: Int,
    artists: List<Artist>?,
    artistsLoading: Boolean,
    backClickListener: () -> Unit,
    itemClickListener: (Artist) -> Unit,
    scrolledToEndListener: () -> Unit,
) {
    // itemCount both picks the plural form and fills in the number, so 1 and 5 select different
    // forms with the count shown. The paddings from the panel go to the page unchanged.
    ScreenWithBottomPanel(viewModel = viewModel) { topPadding, bottomPadding ->
        val pagetitle = pluralStringResource(
            id = R.plurals.artists_with_number,
            count = itemCount,
            itemCount,
        )
        // Each row gets the artist as its receiver, so its click calls itemClickListener with that
        // artist.
        SearchResultPage(
            title = pagetitle,
            backClickListener = backClickListener,
            searchItems = artists,
            searchItemsLoading = artistsLoading,
            loadMoreListener = scrolledToEndListener,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            itemCreator = {
                SearchArtistItem(
                    artist = this,
                    clickListener = { itemClickListener(this) },
                )
            },
        )
    }
}
