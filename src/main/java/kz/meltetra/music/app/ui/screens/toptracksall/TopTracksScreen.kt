/*
 * Shows the full list of top tracks, driven by a TopTracksViewModel. The public composable
 * observes four LiveData streams from the model, reports when the screen enters and leaves
 * composition, and forwards derived values and model callbacks to a private content composable.
 * That content lays out a header and a track list inside a bottom-panel screen, and both share one
 * list scroll state.
 */
package kz.meltetra.music.app.ui.screens.toptracksall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.TrackListPageContent
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Track

@Composable
fun TopTracksScreen(
    model: TopTracksViewModel = viewModel(factory = viewModelFactory),
) {
    val tracks by model.tracksData.observeListAsState()
    // Until the LiveData emits, loading is treated as false.
    val tracksLoading by model.tracksLoadingData.observeAsState(false)
    val playItem by model.playItemData.observeAsState()
    // With the false default, no id is highlighted even if playItemData already holds an item.
    val playing by model.playingData.observeAsState(false)
    // The constant key means onScreenShown runs once on entering composition and onScreenDisposed
    // once on leaving; later recompositions never restart the effect.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose {
            model.onScreenDisposed()
        }
    }
    // orEmpty turns a null tracks value into an empty list, so the content always receives a list.
    TopTracksScreenContent(
        model,
        tracks.orEmpty(),
        // only the track that is actually playing is highlighted
        if (playing) playItem?.id else null,
        tracksLoading,
        model::onBackClicked,
        model::onShuffleClicked,
        model::onMoreClicked,
        model::onTrackClicked,
        model::onTrackMoreClicked,
        model::onScrolledToEnd
    )
}

@Composable
private fun TopTracksScreenContent(
    model: TopTracksViewModel,
    tracks: List<Track>,
    playingId: String?,
    tracksLoading: Boolean,
    backClickListener: () -> Unit,
    shuffleClickListener: () -> Unit,
    moreClickListener: () -> Unit,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    scrolledToEndListener: () -> Unit,
) {
    // The top padding offsets the whole column, while the bottom padding goes only to the list.
    ScreenWithBottomPanel(model) { topPadding, bottomPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding)
        ) {
            // The scroll state is created here rather than inside the list, so calculateTitleAlpha
            // reads the same position the list scrolls.
            val listState = rememberLazyListState()
            val alpha = calculateTitleAlpha(listState)
            val pageTitle = stringResource(R.string.tab_main_top_block_title)
            ShortPageHeader(
                pageTitle,
                backClickListener,
                titleAlpha = alpha
            )
            // weight(1f) lets the list take all column height left below the header.
            TrackListPageContent(
                tracks,
                playingId,
                tracksLoading,
                trackClickListener,
                trackMoreClickListener,
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                scrolledToEndListener = scrolledToEndListener,
                bottomPadding = bottomPadding,
                listState = listState,
            ) {
                // Gets the same title and alpha as ShortPageHeader above.
                TopTracksScreenTopTracksScreenContentClosure1x1x1(pageTitle, alpha, shuffleClickListener, moreClickListener)
            }
        }
    }
}
