/*
 * Shows all selections found for a search query as a paged list. The screen builds a state object
 * with rememberSearchAllSelectionsState from the query, count and view model, observes the
 * selections and the loading flag, and reports show and dispose. It then passes the callbacks to
 * the content. The content places SearchResultPage inside the bottom-panel scaffold, with a plural
 * title built from the count, and wires the end-of-list callback to onScrolledToEnd.
 */
package kz.meltetra.music.app.ui.screens.searchallselections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.pluralStringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SearchResultPage
import kz.meltetra.music.app.ui.screens.SearchSelectionItem
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Selection

@Composable
fun SearchAllSelectionsScreen(
    query: String,
    itemCount: Int,
    viewModel: SearchAllSelectionsViewModel = viewModel(factory = viewModelFactory),
    state: SearchAllSelectionsState = rememberSearchAllSelectionsState(query, itemCount, viewModel),
) {
    // Null until the first results arrive; the loading flag below defaults to false.
    val selections by viewModel.selectionsData.observeAsState()
    val selectionsLoading by viewModel.selectionsLoadingData.observeAsState(false)

    // Keyed on a constant, so show and dispose are reported once each per stay of the screen in
    // composition.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose {
            viewModel.onScreenDisposed()
        }
    }

    SearchAllSelectionsScreenContent(
        viewModel = viewModel,
        itemCount = itemCount,
        selections = selections,
        selectionsLoading = selectionsLoading,
        backClickListener = viewModel::onBackClicked,
        itemClickListener = viewModel::onSelectionClicked,
        scrolledToEndListener = viewModel::onScrolledToEnd,
    )
}

@Composable
private fun SearchAllSelectionsScreenContent(
    viewModel: SearchAllSelectionsViewModel,
    itemCount: Int,
    selections: List<Selection>?,
    selectionsLoading: Boolean,
    backClickListener: () -> Unit,
    itemClickListener: (Selection) -> Unit,
    scrolledToEndListener: () -> Unit,
) {
    // A count of zero or less gives an empty title. Otherwise the count both picks the plural form
    // and is the number put into it, so 3 yields the form for three with 3 inserted.
    ScreenWithBottomPanel(viewModel) { topPadding, bottomPadding ->
        val title = if (itemCount > 0) pluralStringResource(R.plurals.selections_with_number, itemCount, itemCount) else ""
        SearchResultPage(
            title = title,
            backClickListener = backClickListener,
            searchItems = selections,
            searchItemsLoading = selectionsLoading,
            loadMoreListener = scrolledToEndListener,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
        ) {
            // this is the selection for the row being drawn.
            SearchSelectionItem(this) { itemClickListener(this) }
        }
    }
}
