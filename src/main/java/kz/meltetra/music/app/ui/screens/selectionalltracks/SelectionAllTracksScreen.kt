/*
 * Shows every track of one selection. SelectionAllTracksScreen turns the view model's LiveData
 * into Compose state and folds the playback values into one highlighted track id. It then hands
 * that data, plus view-model method references as listeners, to a content composable with no state
 * of its own. That composable places a short header above a track list inside
 * ScreenWithBottomPanel, and one lazy list state drives both the list and the header title's
 * alpha.
 */
package kz.meltetra.music.app.ui.screens.selectionalltracks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SetupBaseViewModel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.TrackListPageContent
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track

@Composable
fun SelectionAllTracksScreen(
    selectionId: String,
    viewModel: SelectionAllTracksViewModel = viewModel(factory = viewModelFactory),
    state: SelectionAllTracksState = rememberSelectionAllTracksState(selectionId, viewModel),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
) {
    // Null until the selection arrives; the content then shows an empty title.
    val selection by viewModel.selectionData.observeAsState()
    // Can be null before the first emission, so orEmpty below turns it into an empty list.
    val trackList by viewModel.tracksData.observeListAsState()
    // Passing false as the initial value makes these flags plain Booleans from the first frame.
    val trackListLoading by viewModel.tracksLoadingData.observeAsState(false)
    val playingItem by viewModel.playItemData.observeAsState()
    val playing by viewModel.playingData.observeAsState(false)
    // The current track is only highlighted while playback is active
    val playingTrackId = playing.takeIf { it }?.let { playingItem?.id }
    val allInFavorites by viewModel.allInFavoritesData.observeAsState(false)
    // Ties the view model to the given lifecycle owner, which defaults to the one in the
    // composition.
    SetupBaseViewModel(viewModel, lifecycleOwner)
    // Listeners are method references, so every user action goes straight to the view model.
    SelectionAllTracksScreenContent(
        viewModel = viewModel,
        selection = selection,
        tracks = trackList.orEmpty(),
        playingId = playingTrackId,
        tracksLoading = trackListLoading,
        allInFavorites = allInFavorites,
        backClickListener = viewModel::onBackClicked,
        shuffleClickListener = viewModel::onShuffleClicked,
        moreClickListener = viewModel::onMoreClicked,
        trackClickListener = viewModel::onTrackClicked,
        trackMoreClickListener = viewModel::onTrackMoreClicked,
        scrolledToEndListener = viewModel::onScrolledToEnd
    )
}

/**
 * Apart from the view model it gives to ScreenWithBottomPanel, it gets everything as parameters
 * and keeps no state.
 */
@Composable
private fun SelectionAllTracksScreenContent(
    viewModel: SelectionAllTracksViewModel,
    selection: Selection?,
    tracks: List<Track>,
    playingId: String?,
    tracksLoading: Boolean,
    allInFavorites: Boolean,
    backClickListener: () -> Unit,
    shuffleClickListener: () -> Unit,
    moreClickListener: () -> Unit,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    scrolledToEndListener: () -> Unit
) {
    // Only the first lambda value, the top padding, is used; the second is ignored.
    ScreenWithBottomPanel(
        viewModel = viewModel
    ) { mainScreenPadding, _ ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = mainScreenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // One state object is given to both calculateTitleAlpha and the list, so the title
            // alpha follows that list's scroll.
            val state = rememberLazyListState()
            val titleAlpha = calculateTitleAlpha(state)
            // A null selection or null title becomes an empty string, both here and in the header
            // content.
            val selectionTitle = selection?.title.orEmpty()
            ShortPageHeader(
                title = selectionTitle,
                backClickListener = backClickListener,
                titleAlpha = titleAlpha
            )
            // weight(1f) lets the list fill the Column's height left below the header.
            TrackListPageContent(
                tracks = tracks,
                playingTrackId = playingId,
                tracksLoading = tracksLoading,
                trackClickListener = trackClickListener,
                trackMoreClickListener = trackMoreClickListener,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                scrolledToEndListener = scrolledToEndListener,
                content = { SelectionAllTracksScreenSelectionAllTracksScreenContentClosure1x1x1(
                    selectionTitle,
                    titleAlpha,
                    shuffleClickListener,
                    moreClickListener,
                    allInFavorites
                )() },
                listState = state
            )
        }
    }
}
