/*
 * Renders the listened-tracks screen and a reusable layout for track collections. ListenedScreen
 * turns the view model's LiveData into Compose state, works out which track id counts as playing,
 * tells the model the screen was shown, and passes everything to CollectionSectionScreenContent.
 * That function picks one of three bodies from the tracks value: a header-only view while it is
 * null, an image with a label when the list is empty, or the scrollable list with an optional
 * remove button. Callbacks flow down unchanged, so clicks and scroll-to-end events reach the view
 * model methods bound in ListenedScreen.
 */
package kz.meltetra.music.app.ui.screens.listened

import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.TrackListPageContent
import kz.meltetra.music.app.ui.screens.TrackListPageTop
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.iconCommonSize
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.RobotoFamily
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Track

@Composable
fun ListenedScreen(
    model: ListenedViewModel = viewModel(factory = viewModelFactory),
    state: ListenedState = rememberListenedState(viewModel = model)
) {
    // observeListAsState may give null, which CollectionSectionScreenContent treats as not yet
    // loaded and answers with the loading layout.
    val tracks = model.tracksData.observeListAsState()
    // Both flags start as false, so before the first emission nothing is marked as loading or
    // playing.
    val tracksLoading = model.tracksLoadingData.observeAsState(initial = false)
    val playingItem = model.playItemData.observeAsState()
    val isPlaying = model.playingData.observeAsState(initial = false)

    // A row is marked only while playback runs; a paused current item gives null. Example:
    // playingItem id "a" with isPlaying false gives playId null.
    val playId = if (isPlaying.value && playingItem.value != null) {
        playingItem.value?.id
    } else {
        null
    }

    // The constant key makes the effect start once when the screen enters composition, not on
    // every recomposition; onScreenShown runs again only after the screen leaves and re-enters.
    // The dispose block does nothing.
    DisposableEffect(key1 = "Screen") {
        model.onScreenShown()
        onDispose {}
    }
    // This screen never enters selection mode: selectedTracks is null, so the back icon stays
    // ic_back and the remove button never appears, and the default empty and remove labels apply.
    CollectionSectionScreenContent(
        title = stringResource(R.string.listened_title),
        viewModel = model,
        tracks = tracks.value,
        playingId = playId,
        selectedTracks = null,
        tracksLoading = tracksLoading.value,
        backClickListener = model::onBackClicked,
        shuffleClickListener = null,
        moreClickListener = null,
        trackClickListener = model::onTrackClicked,
        trackMoreClickListener = model::onTrackMoreClicked,
        loadModreListener = model::onScrolledToEnd
    )
}

/**
 * Null tracks means loading and an empty list means nothing to show. A null selectedTracks means
 * selection mode is off, while an empty set means it is on with nothing chosen, which shows the
 * close icon but no remove button.
 */
@Composable
fun CollectionSectionScreenContent(
    viewModel: BasePlayerViewModel,
    title: String,
    tracks: List<Track>?,
    playingId: String?,
    selectedTracks: Set<String>?,
    tracksLoading: Boolean,
    backClickListener: () -> Unit,
    shuffleClickListener: (() -> Unit)?,
    moreClickListener: (() -> Unit)?,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    loadModreListener: () -> Unit,
    selectionListener: (Track) -> Unit = {},
    @StringRes emptyLabelRes: Int = R.string.saved_empty_label,
    @PluralsRes removeSelectedLabelRes: Int = R.plurals.remove_tracks_from_saved,
    removeSelectedListener: () -> Unit = {}
) {
    // ScreenWithBottomPanel supplies both paddings; every branch applies the top padding to its
    // own root, and only the empty and list branches use the bottom padding.
    ScreenWithBottomPanel(viewModel = viewModel) { topPadding, bottomPadding ->
        when {
            // Null is tested first so the later branches get tracks smart-cast to a non-null list.
            tracks == null -> LoadingScreenContent(
                title = title,
                backClickListener = backClickListener,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topPadding)
            )
            tracks.isEmpty() -> EmptyScreenContent(
                title = title,
                backClickListener = backClickListener,
                bottomPadding = bottomPadding,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topPadding),
                emptyLabelRes = emptyLabelRes
            )
            else -> HasTracksScreenContent(
                title = title,
                tracks = tracks,
                playingId = playingId,
                selectedTracks = selectedTracks,
                tracksLoading = tracksLoading,
                backClickListener = backClickListener,
                shuffleClickListener = shuffleClickListener,
                moreClickListener = moreClickListener,
                trackClickListener = trackClickListener,
                trackMoreClickListener = trackMoreClickListener,
                selectionListener = selectionListener,
                loadModreListener = loadModreListener,
                bottomPadding = bottomPadding,
                removeSelectedLabelRes = removeSelectedLabelRes,
                removeSelectedListener = removeSelectedListener,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topPadding)
            )
        }
    }
}

/**
 * The small header title is fully transparent and the large top title fully opaque, the same as an
 * unscrolled list; no rows or progress indicator are drawn.
 */
@Composable
private fun LoadingScreenContent(
    title: String,
    backClickListener: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        ShortPageHeader(
            title = title,
            backClickListener = backClickListener,
            backIcon = R.drawable.ic_back,
            titleAlpha = 0F
        )
        TrackListPageTop(
            title = title,
            alpha = 1F,
            moreIcon = R.drawable.ic_more
        )
    }
}

/**
 * Shows the same two headers as the loading layout, then a centered image and label filling the
 * rest of the height.
 */
@Composable
private fun EmptyScreenContent(
    title: String,
    backClickListener: () -> Unit,
    bottomPadding: Dp,
    @DrawableRes imageRes: Int = R.drawable.img_empty_collection,
    @StringRes emptyLabelRes: Int = R.string.saved_empty_label,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        ShortPageHeader(
            title = title,
            backClickListener = backClickListener,
            backIcon = R.drawable.ic_back,
            titleAlpha = 0F
        )
        TrackListPageTop(
            title = title,
            alpha = 1F,
            moreIcon = R.drawable.ic_more
        )
        // weight(1F) gives this column all height left under the headers, and the bottom padding
        // keeps the centered group clear of the bottom panel.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .weight(1F)
                .padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = imageRes),
                modifier = Modifier.size(155.dp),
                contentDescription = null
            )
            Text(
                text = stringResource(id = emptyLabelRes),
                modifier = Modifier
                    .padding(top = paddingCommonSize)
                    .fillMaxWidth()
                    .padding(horizontal = paddingCommonSize),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Configuration.colors.textPrimary,
                    fontSize = spFromDimens(id = R.dimen.text_small),
                    fontWeight = FontWeight.Normal,
                    fontFamily = RobotoFamily
                )
            )
            // The trailing 96dp spacer is counted in the centering, so the image and label sit
            // above the true middle.
            Spacer(modifier = Modifier.height(96.dp))
        }
    }
}

/**
 * Draws the list with the large title inside its scrolling content, so the title scrolls away
 * while the small header title fades in.
 */
@Composable
private fun HasTracksScreenContent(
    title: String,
    tracks: List<Track>,
    playingId: String?,
    selectedTracks: Set<String>?,
    tracksLoading: Boolean,
    backClickListener: () -> Unit,
    shuffleClickListener: (() -> Unit)?,
    moreClickListener: (() -> Unit)?,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    loadModreListener: () -> Unit,
    bottomPadding: Dp,
    modifier: Modifier = Modifier,
    selectionListener: (Track) -> Unit = {},
    @PluralsRes removeSelectedLabelRes: Int = R.plurals.remove_tracks_from_saved,
    removeSelectedListener: () -> Unit = {}
) {
    // Selection counts only when the set is non-null and non-empty, while the back icon checks
    // just for null; an empty set therefore gives the close icon and no button.
    val isSelected = selectedTracks != null && selectedTracks.isNotEmpty()
    Column(modifier = modifier) {
        val listState = rememberLazyListState()
        // The header uses alpha and the in-list title uses 1 - alpha, so the two titles crossfade;
        // for example alpha 0.3 gives the in-list title 0.7.
        val alpha = calculateTitleAlpha(listState = listState)
        ShortPageHeader(
            title = title,
            backClickListener = backClickListener,
            backIcon = if (selectedTracks == null) R.drawable.ic_back else R.drawable.ic_close,
            titleAlpha = alpha,
        )
        // weight(1F) lets the list take the space between the header and the optional button;
        // scroll-to-end events go to loadModreListener, and TrackListPageTop is handed in as
        // content for TrackListPageContent to place.
        TrackListPageContent(
            tracks = tracks,
            playingTrackId = playingId,
            tracksLoading = tracksLoading,
            trackClickListener = trackClickListener,
            trackMoreClickListener = trackMoreClickListener,
            modifier = Modifier.fillMaxWidth().weight(1F),
            selectionListener = selectionListener,
            selectedTracks = selectedTracks,
            scrolledToEndListener = loadModreListener,
            withNumbers = false,
            // while tracks are selected, the remove button below takes the bottom padding
            bottomPadding = if (isSelected) 0.dp else bottomPadding,
            listState = listState,
            content = {
                TrackListPageTop(
                    title = title,
                    alpha = 1F - alpha,
                    shuffleClickListener = shuffleClickListener,
                    moreClickListener = moreClickListener,
                    moreIcon = R.drawable.ic_more
                )
            }
        )
        // The ?: 0 fallback is never reached, because isSelected already proves the set is
        // non-null.
        if (isSelected) {
            RemoveSelectedButton(
                count = selectedTracks?.size ?: 0,
                labelRes = removeSelectedLabelRes,
                bottomPadding = bottomPadding,
                clickListener = removeSelectedListener
            )
        }
    }
}

/**
 * A full-width tappable bar whose label states how many tracks are selected.
 */
@Composable
private fun RemoveSelectedButton(
    count: Int,
    @PluralsRes labelRes: Int,
    clickListener: () -> Unit,
    bottomPadding: Dp
) {
    // Modifier order matters: background comes before the padding, so the divider color also fills
    // the bottom padding; height(56.dp) comes after it, so the bar is 56dp plus bottomPadding
    // tall; clickable sits inside the padding, so only the 56dp area takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Configuration.colors.divider)
            .padding(bottom = bottomPadding)
            .height(56.dp)
            .clickable(onClick = clickListener),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_delete),
            modifier = Modifier.size(iconCommonSize),
            contentDescription = null,
            tint = Configuration.colors.alert
        )
        Spacer(modifier = Modifier.width(paddingCommonSize))
        // count is passed twice, once to pick the plural form and once as the format argument, so
        // 3 selected tracks pick the form for 3 and insert "3".
        Text(
            text = pluralStringResource(id = labelRes, count, count),
            style = h3,
            color = Configuration.colors.alert
        )
    }
}
