/*
 * Shows the full track list of one genre. GenreAllTracksScreen reads the view model's LiveData as
 * Compose state and passes plain values and the model's method references down to
 * GenreAllTracksScreenContent. The content lays out a short header and a track list that share one
 * scroll state, so the header title's alpha follows the list's scroll. Screen lifecycle is
 * reported to the model through a DisposableEffect.
 */
package kz.meltetra.music.app.ui.screens.genrealltracks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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

/**
 * Экран с полным списком треков жанра с возможностью их проигрывания.
 */
@Composable
fun GenreAllTracksScreen(
    genreId: String,
    model: GenreAllTracksViewModel = viewModel(factory = viewModelFactory),
    state: GenreAllTracksState = rememberGenreAllTracksState(genreId, model)
) {
    val tracks = model.tracksData.observeListAsState()
    // initial = false keeps the loading indicator off until the LiveData first emits.
    val tracksLoading = model.tracksLoadingData.observeAsState(initial = false)
    val playing = model.playItemData.observeAsState()
    // A track is marked as playing only when playingData is true. If playingData is false or has
    // not emitted yet, playingId is null even when a play item exists.
    val playingId = if (model.playingData.observeAsState(initial = false).value == true) playing.value?.id else null

    // The constant key runs this effect once each time the screen enters composition, calling
    // onScreenShown. The returned closure is the effect's dispose result, invoked when the screen
    // leaves composition.
    DisposableEffect("Screen") {
        model.onScreenShown()
        GenreAllTracksScreenGenreAllTracksScreenInvokeInlinedOnDisposeClosure1x1(model)
    }

    GenreAllTracksScreenContent(
        model = model,
        list = tracks.value.orEmpty(),
        tracksLoading = tracksLoading.value,
        playingId = playingId,
        onBack = model::onBackClicked,
        onShuffle = model::onShuffleClicked,
        onMore = model::onMoreClicked,
        onItemClick = model::onTrackClicked,
        onItemMoreClick = model::onTrackMoreClicked,
        onScrolledToEnd = model::onScrolledToEnd,
    )
}

@Composable
private fun GenreAllTracksScreenContent(
    model: GenreAllTracksViewModel,
    list: List<Track>,
    playingId: String?,
    tracksLoading: Boolean,
    onBack: () -> Unit,
    onShuffle: () -> Unit,
    onMore: () -> Unit,
    onItemClick: (Track) -> Unit,
    onItemMoreClick: (Track) -> Unit,
    onScrolledToEnd: () -> Unit
) {
    // topPadding pushes the column below the top area, and itemPadding becomes the list's bottom
    // padding.
    ScreenWithBottomPanel(model) { topPadding, itemPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding)
        ) {
            // calculateTitleAlpha and the list share this one state, so the header reacts to this
            // list's scroll.
            val listState = rememberLazyListState()
            val titleAlpha = calculateTitleAlpha(listState)
            val title = stringResource(R.string.genre_details_all_tracks_title)
            ShortPageHeader(
                title = title,
                backClickListener = onBack,
                titleAlpha = titleAlpha,
            )
            // weight(1f) makes the list fill the column height left under the header. The same
            // title and alpha are also passed into the list's own content block.
            TrackListPageContent(
                tracks = list,
                tracksLoading = tracksLoading,
                playingTrackId = playingId,
                trackClickListener = onItemClick,
                trackMoreClickListener = onItemMoreClick,
                scrolledToEndListener = onScrolledToEnd,
                withNumbers = false,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                bottomPadding = itemPadding,
                listState = listState,
                content = { GenreAllTracksScreenGenreAllTracksScreenContentClosure1x1x1(title, titleAlpha, onShuffle, onMore)() }
            )
        }
    }
}
