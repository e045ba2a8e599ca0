/*
 * Shows every track of one artist. The public composable turns the view model's LiveData into
 * Compose state and passes plain values and view-model method references to a private content
 * composable. That composable stacks a short header above a track list, and both share one lazy
 * list state so the header title follows the scroll position. The view model hears when the screen
 * enters and leaves composition through a disposable effect.
 */
package kz.meltetra.music.app.ui.screens.artistalltracks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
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
fun ArtistAllTracksScreen(
    artistId: String,
    model: ArtistAllTracksViewModel = viewModel(factory = viewModelFactory),
    state: ArtistAllTracksState = rememberArtistAllTracksState(artistId, model)
) {
    // Before the first emission this is null, so the call below passes an empty list instead.
    val tracks by model.tracksData.observeListAsState()
    // Starts as false so no loading state is reported before the LiveData emits.
    val tracksLoading by model.tracksLoadingData.observeAsState(false)
    val playItem by model.playItemData.observeAsState()
    val playing by model.playingData.observeAsState(false)
    // A track id is passed only while playback is on; a paused or missing play item yields null.
    val playingId = if (playing) playItem?.id else null
    // The constant key runs this effect once each time the screen enters composition, not on
    // recomposition or a new artistId, and pairs onScreenShown with onScreenDisposed when it
    // leaves.
    DisposableEffect(key1 = "Screen") {
        model.onScreenShown()
        onDispose { model.onScreenDisposed() }
    }
    ArtistAllTracksScreenContent(
        model = model,
        tracks = tracks.orEmpty(),
        playingId = playingId,
        tracksLoading = tracksLoading,
        backClickListener = model::onBackClicked,
        shuffleClickListener = model::onShuffleClicked,
        moreClickListener = model::onMoreClicked,
        trackClickListener = model::onTrackClicked,
        trackMoreClickListener = model::onTrackMoreClicked,
        scrolledToEndListener = model::onScrolledToEnd
    )
}

@Composable
private fun ArtistAllTracksScreenContent(
    model: ArtistAllTracksViewModel,
    tracks: List<Track>,
    playingId: String?,
    tracksLoading: Boolean,
    backClickListener: () -> Unit,
    shuffleClickListener: () -> Unit,
    moreClickListener: () -> Unit,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    scrolledToEndListener: () -> Unit
) {
    ScreenWithBottomPanel(
        viewModel = model
    ) { topBarInnsetDp, bottomPanelInnsetDp ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topBarInnsetDp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This single list state goes to both calculateTitleAlpha and TrackListPageContent, so
            // the alpha is taken from the list's own scroll position.
            val listState = rememberLazyListState()
            val titleAlpha = calculateTitleAlpha(listState)
            // The title is resolved once and used by the header and by the list content lambda.
            val title = stringResource(id = R.string.artist_details_all_tracks_title)
            ShortPageHeader(
                title = title,
                titleAlpha = titleAlpha,
                backClickListener = backClickListener
            )
            // weight(1f) gives the list all of the column's height left below the header.
            TrackListPageContent(
                tracks = tracks,
                playingTrackId = playingId,
                tracksLoading = tracksLoading,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                trackClickListener = trackClickListener,
                trackMoreClickListener = trackMoreClickListener,
                scrolledToEndListener = scrolledToEndListener,
                bottomPadding = bottomPanelInnsetDp,
                listState = listState,
                content = { ArtistAllTracksScreenArtistAllTracksScreenContentClosure1x1x1(title, titleAlpha, shuffleClickListener, moreClickListener)() }
            )
        }
    }
}
