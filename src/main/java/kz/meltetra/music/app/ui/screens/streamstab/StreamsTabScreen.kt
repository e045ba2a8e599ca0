/*
 * Draws the streams tab: a short header over a scrolling list of stream cards, inside a screen
 * with a bottom panel and tab navigation. The view model's streams LiveData feeds the list, and
 * clicks on search, profile, a stream or another tab go back to the view model. The header title
 * and the wide page title at the top of the list share one opacity taken from the list's scroll
 * state, so one fades in as the other fades out.
 */
package kz.meltetra.music.app.ui.screens.streamstab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanelAndNavigation
import kz.meltetra.music.app.ui.screens.WideScrollablePageTitle
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.collectiontab.ShortHeader
import kz.meltetra.music.app.ui.screens.maintab.FlowItem
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Flow

@Composable
fun StreamsTabScreen(
    viewModel: StreamsTabViewModel = viewModel(factory = viewModelFactory)
) {
    // Null until the LiveData first emits, and while it is null the list shows one fixed item
    // instead of cards.
    val streams by viewModel.streamsData.observeAsState()

    // With a constant key, onScreenShown runs once on entering composition and onScreenDisposed
    // runs on leaving it.
    DisposableEffect(key1 = "Screen") {
        viewModel.onScreenShown()
        onDispose { viewModel.onScreenDisposed() }
    }

    StreamsTabScreenContent(
        viewModel,
        streams,
        viewModel::onSearchClicked,
        viewModel::onProfileClicked,
        viewModel::onStreamClicked,
        viewModel::navigateToTab
    )
}

@Composable
private fun StreamsTabScreenContent(
    viewModel: StreamsTabViewModel,
    streams: List<Flow>?,
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
    streamClickListener: (Flow) -> Unit,
    navigationItemClickListener: (Int) -> Unit
) {
    // This tab's index among the navigation tabs; a click on the tab already shown is dropped, so
    // only other indices reach navigateToTab.
    val tabIndex = 2
    // The view model is passed as a BasePlayerViewModel, so the cast requires StreamsTabViewModel
    // to be one.
    ScreenWithBottomPanelAndNavigation(
        tabIndex, viewModel as BasePlayerViewModel, { index ->
            if (index != tabIndex) {
                navigationItemClickListener(index)
            }
        }) { topPadding, bottomPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = topPadding)
        ) {
            val listState = rememberLazyListState()
            // titleOpacity comes from the list state, and the wide title gets 1 - titleOpacity: at
            // 0.3 the header title is drawn at 0.3 and the wide one at 0.7.
            val titleOpacity = calculateTitleAlpha(listState)
            val title = stringResource(id = R.string.tab_streams)
            ShortHeader(searchClickListener, profileClickListener, title, titleOpacity)
            // weight(1f) gives the list the column height left below the header; the bottom
            // content padding is paddingCommonSize plus the panel's bottomPadding.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = listState,
                contentPadding = PaddingValues(bottom = paddingCommonSize + bottomPadding)
            ) {
                item {
                    WideScrollablePageTitle(title, 1 - titleOpacity)
                }
                if (streams == null) {
                    item(content = `ComposableSingletons$StreamsTabScreenKt`.`lambda-1`)
                } else {
                    // Each stream becomes a card with a fixed height of 120 dp, with common
                    // padding at the sides and below it.
                    items(streams) { stream ->
                        Box(
                            Modifier
                                .padding(horizontal = paddingCommonSize)
                                .padding(bottom = paddingCommonSize)
                                .height(120.dp)
                        ) {
                            FlowItem(stream) { streamClickListener(stream) }
                        }
                    }
                }
            }
        }
    }
}
