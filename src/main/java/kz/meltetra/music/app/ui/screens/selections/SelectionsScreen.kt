/*
 * Shows the list of selections. The screen observes the view model's selections and loading flag
 * as Compose state, reports when it enters and leaves composition, and passes both values, with
 * back and item click handlers, to a shared search result page inside a simple screen layout.
 */
package kz.meltetra.music.app.ui.screens.selections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.SearchResultPage
import kz.meltetra.music.app.ui.screens.SearchSelectionItem
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Selection

@Composable
fun SelectionsScreen(
    viewModel: SelectionsViewModel = viewModel(factory = viewModelFactory)
) {
    // Until each LiveData holds a value, selections is null and loading is false, the given
    // initial value.
    val selections by viewModel.selectionsData.observeAsState()
    val selectionsLoading by viewModel.selectionsLoadingData.observeAsState(false)

    // The constant key runs this effect once while the screen stays composed, and onScreenDisposed
    // runs as its pair when the screen leaves.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { viewModel.onScreenDisposed() }
    }

    SelectionsScreenContent(
        selections = selections,
        selectionsLoading = selectionsLoading,
        backClickListener = viewModel::onBackClicked,
        itemClickListener = viewModel::onSelectionClicked
    )
}

@Composable
private fun SelectionsScreenContent(
    selections: List<Selection>?,
    selectionsLoading: Boolean,
    backClickListener: () -> Unit,
    itemClickListener: (Selection) -> Unit
) {
    SimpleScreen { topPadding, bottomPadding ->
        SearchResultPage(
            title = stringResource(R.string.selections_title),
            backClickListener = backClickListener,
            searchItems = selections,
            searchItemsLoading = selectionsLoading,
            topPadding = topPadding,
            bottomPadding = bottomPadding
        ) {
            // Inside the item lambda, this is the Selection being drawn, used both as the shown
            // item and as the clicked value.
            SearchSelectionItem(this) { itemClickListener(this) }
        }
    }
}
