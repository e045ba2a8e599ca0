/*
 * Shows every genre as a SearchResultPage inside the bottom-panel scaffold. The screen observes
 * the genre list, reports show and dispose to the view model, and passes the back and tap
 * callbacks to a stateless content composable.
 */
package kz.meltetra.music.app.ui.screens.genres

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.GenreItem
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SearchResultPage
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Genre

@Composable
fun GenresScreen(
    viewModel: GenresViewModel = viewModel(factory = viewModelFactory)
) {
    val genres by viewModel.genresData.observeAsState()

    // Keyed on a constant, so show and dispose are each reported once per stay of the screen in
    // composition.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { viewModel.onScreenDisposed() }
    }

    GenresScreenContent(
        viewModel = viewModel,
        genres = genres,
        backClickListener = viewModel::onBackClicked,
        itemClickListener = viewModel::onGenreClicked
    )
}

@Composable
private fun GenresScreenContent(
    viewModel: GenresViewModel,
    genres: List<Genre>?,
    backClickListener: () -> Unit,
    itemClickListener: (Genre) -> Unit
) {
    // The loading flag is fixed at false and no load-more listener is passed, because the view
    // model fetches the genres in a single request.
    ScreenWithBottomPanel(viewModel) { topPadding, bottomPadding ->
        SearchResultPage(
            title = stringResource(R.string.genres_title),
            backClickListener = backClickListener,
            searchItems = genres,
            searchItemsLoading = false,
            topPadding = topPadding,
            bottomPadding = bottomPadding
        ) {
            // this is the genre of the row being drawn.
            GenreItem(genre = this) { itemClickListener(this) }
        }
    }
}
