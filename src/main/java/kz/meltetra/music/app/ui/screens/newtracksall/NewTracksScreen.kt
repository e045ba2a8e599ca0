/*
 * Shows the full list of new tracks on a screen with a bottom panel, driven by NewTracksViewModel.
 * NewTracksScreen turns the model's LiveData into Compose state and tells the model when the
 * screen enters and leaves composition. It then passes that state and the model's handlers to
 * NewTracksScreenContent. The content stacks a short header above a track list, and both share one
 * scroll state so the header title fades with scrolling.
 */
package kz.meltetra.music.app.ui.screens.newtracksall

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
fun NewTracksScreen(model: NewTracksViewModel = viewModel(factory = viewModelFactory)) {
    val tracks by model.tracksData.observeListAsState()
    // Starts at false so no loading indicator shows before the first emitted value.
    val tracksLoading by model.tracksLoadingData.observeAsState(false)
    val playingTrack by model.playItemData.observeAsState()
    val playing by model.playingData.observeAsState(false)
    // The current track is marked only while playback is active
    val playingId = if (playing) playingTrack?.id else null
    // The constant key runs the effect once on entering composition and disposes it on leaving,
    // not on each recomposition.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose { model.onScreenDisposed() }
    }
    // orEmpty turns a missing track list into an empty one.
    NewTracksScreenContent(
        model,
        tracks.orEmpty(), playingId, tracksLoading,
        model::onBackClicked, model::onShuffleClicked, model::onMoreClicked,
        model::onTrackClicked, model::onTrackMoreClicked,
        model::onScrolledToEnd
    )
}

@Composable
private fun NewTracksScreenContent(
    model: NewTracksViewModel,
    tracks: List<Track>, playingId: String?, tracksLoading: Boolean,
    backClickListener: () -> Unit,
    shuffleClickListener: () -> Unit,
    moreClickListener: () -> Unit,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    scrolledToEndListener: () -> Unit
) {
    // The top offset becomes column padding, while the bottom offset goes to the list as bottom
    // padding.
    ScreenWithBottomPanel(model) { topOffset, bottomOffset ->
        Column(
            Modifier
                .fillMaxWidth()
                .padding(top = topOffset)
        ) {
            // The same state feeds both the header alpha and the list, so the fade follows this
            // list's scroll.
            val listState = rememberLazyListState()
            val titleAlpha = calculateTitleAlpha(listState)
            val title = stringResource(R.string.tab_main_new_block_title)
            ShortPageHeader(title, backClickListener, titleAlpha = titleAlpha)
            // weight(1f) gives the list all column height left below the header.
            TrackListPageContent(
                tracks, playingId, tracksLoading,
                trackClickListener, trackMoreClickListener,
                Modifier.fillMaxWidth().weight(1f),
                scrolledToEndListener = scrolledToEndListener,
                listState = listState,
                bottomPadding = bottomOffset
            ) {
                // The call's result is invoked at once inside the list's trailing slot.
                NewTracksScreenNewTracksScreenContentClosure1x1x1(title, titleAlpha, shuffleClickListener, moreClickListener)()
            }
        }
    }
}
