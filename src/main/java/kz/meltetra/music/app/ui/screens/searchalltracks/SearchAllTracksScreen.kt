/*
 * Renders the screen listing every track found for a search query, wiring a search view model's
 * LiveData to a header and a scrolling track list. SearchAllTracksScreen observes loading state,
 * results and playback state, then passes plain values and view model callbacks down to
 * SearchAllTracksScreenContent, which lays them out. User actions flow back only through those
 * callbacks, and scrolling to the end is reported through the same path.
 */
package kz.meltetra.music.app.ui.screens.searchalltracks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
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
fun SearchAllTracksScreen(
    query: String,
    itemCount: Int,
    viewModel: SearchAllTracksViewModel = viewModel(factory = viewModelFactory),
    state: SearchAllTracksState = rememberSearchAllTracksState(query, itemCount, viewModel)
) {
    // Until the list LiveData emits, this is null; orEmpty below turns it into an empty list.
    val searchResults by viewModel.tracksData.observeListAsState()
    val isLoading by viewModel.tracksLoadingData.observeAsState(false)
    val playingTrack by viewModel.playItemData.observeAsState()
    // A track is highlighted only while playback is active: with playingTrack id "a" and
    // playingData false, trackId is null.
    val trackId = if (viewModel.playingData.observeAsState(false).value) playingTrack?.id else null

    // The key is a constant, so onScreenShown runs once on entering composition, not on each
    // recomposition, and disposal happens only when the screen leaves composition.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        // The value of this call is the dispose result that DisposableEffect requires as the
        // block's last expression.
        SearchAllTracksScreenSearchAllTracksScreenInvokeInlinedOnDisposeClosure1x1(viewModel)
    }

    SearchAllTracksScreenContent(
        viewModel,
        itemCount,
        searchResults.orEmpty(),
        trackId,
        isLoading,
        backClickListener = viewModel::onBackClicked,
        shuffleClickListener = viewModel::onShuffleClicked,
        moreClickListener = viewModel::onMoreClicked,
        trackClickListener = viewModel::onTrackClicked,
        trackMoreClickListener = viewModel::onTrackMoreClicked,
        scrolledToEndListener = viewModel::onScrolledToEnd
    )
}

@Composable
private fun SearchAllTracksScreenContent(
    model: SearchAllTracksViewModel,
    itemCount: Int,
    tracks: List<Track>,
    playingTrackId: String?,
    tracksLoading: Boolean,
    backClickListener: () -> Unit,
    shuffleClickListener: () -> Unit,
    moreClickListener: () -> Unit,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    scrolledToEndListener: () -> Unit,
) {
    // The first height pads the column's top; the second becomes the list's bottom padding so the
    // last rows can scroll clear of the bottom panel.
    ScreenWithBottomPanel(model) { height, playerRequiredHeight ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = height)
        ) {
            // This state is shared by calculateTitleAlpha and the list, so the header title's
            // alpha follows the list's scroll position.
            val listState = rememberLazyListState()
            val titleAlpha = calculateTitleAlpha(listState)
            // itemCount both picks the plural form and fills the number, so 1 and 5 can yield
            // different wording per locale rules.
            val title = pluralStringResource(R.plurals.tracks_with_number, itemCount, itemCount)
            ShortPageHeader(title, backClickListener, titleAlpha = titleAlpha)
            // The weight gives the list all height left under the header; the content lambda
            // supplies the title, shuffle and more actions shown inside the list.
            TrackListPageContent(
                tracks,
                playingTrackId,
                tracksLoading,
                trackClickListener,
                trackMoreClickListener,
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                scrolledToEndListener = scrolledToEndListener,
                bottomPadding = playerRequiredHeight,
                listState = listState,
                content = { SearchAllTracksScreenSearchAllTracksScreenContentClosure1x1x1(
                    title,
                    titleAlpha,
                    shuffleClickListener,
                    moreClickListener
                )() }
            )
        }
    }
}
