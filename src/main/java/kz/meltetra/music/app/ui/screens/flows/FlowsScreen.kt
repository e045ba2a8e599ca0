/*
 * Shows all flows under a header whose title changes with scrolling. The screen observes the flows
 * from the view model, reports show and dispose, and passes the back and item callbacks to the
 * content. The content shares one list state between the title alpha and the LazyColumn. The short
 * header gets that alpha and the large in-list title gets its complement, so the two titles trade
 * visibility. Until flows arrive, the list holds a single fixed item instead of cards.
 */
package kz.meltetra.music.app.ui.screens.flows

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
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.WideScrollablePageTitle
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.maintab.FlowItem
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Flow

@Composable
fun FlowsScreen(
    viewModel: FlowsViewModel = viewModel(factory = viewModelFactory)
) {
    val flows by viewModel.flowsData.observeAsState()

    // The constant key reports show once when the screen enters composition and dispose once when
    // it leaves.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { viewModel.onScreenDisposed() }
    }

    FlowsScreenContent(
        viewModel = viewModel,
        flows = flows,
        backClickListener = viewModel::onBackClicked,
        itemClickListener = viewModel::onFlowClicked
    )
}

@Composable
private fun FlowsScreenContent(
    viewModel: FlowsViewModel,
    flows: List<Flow>?,
    backClickListener: () -> Unit,
    itemClickListener: (Flow) -> Unit
) {
    ScreenWithBottomPanel(viewModel) { topPadding, bottomPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = topPadding)
        ) {
            // Created here so that calculateTitleAlpha and the LazyColumn read the same scroll
            // position.
            val listState = rememberLazyListState()
            val titleAlpha = calculateTitleAlpha(listState)
            val title = stringResource(R.string.flows_title)
            ShortPageHeader(title, backClickListener, titleAlpha = titleAlpha)
            // weight(1f) gives the list the column height left below the header. The bottom
            // content padding includes the panel's padding so the last card can scroll clear of
            // the bottom panel.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = listState,
                contentPadding = PaddingValues(bottom = paddingCommonSize + bottomPadding)
            ) {
                item {
                    // Uses 1 - titleAlpha, so when the header title is fully visible (1) this one
                    // is invisible (0), and the reverse.
                    WideScrollablePageTitle(title, 1 - titleAlpha)
                }
                if (flows == null) {
                    // Null means no data yet. An empty list adds no cards at all, leaving only the
                    // large title.
                    item(content = `ComposableSingletons$FlowsScreenKt`.lambda_1)
                } else {
                    // Each card sits in a 120 dp tall box with common padding on both sides and
                    // below it.
                    items(flows) { flow ->
                        Box(
                            Modifier
                                .padding(horizontal = paddingCommonSize)
                                .padding(bottom = paddingCommonSize)
                                .height(120.dp)
                        ) {
                            FlowItem(flow) { itemClickListener(flow) }
                        }
                    }
                }
            }
        }
    }
}
