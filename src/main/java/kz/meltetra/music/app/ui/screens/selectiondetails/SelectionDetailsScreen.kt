/*
 * Shows a selection's detail page in Compose. The public entry observes the view model's LiveData,
 * works out which track is playing, and passes plain values and view-model method references to a
 * stateless content composable. That composable pins a short header above a scrolling column. The
 * column's scroll offset drives the header title's fade. The cover is drawn on top of two smaller
 * cards to look like a stack, using the size constants at the end of the file.
 */
package kz.meltetra.music.app.ui.screens.selectiondetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.ArtistsSection
import kz.meltetra.music.app.ui.screens.AsyncImageWithPlaceholder
import kz.meltetra.music.app.ui.screens.PageSubHeader
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SetupBaseViewModel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.TracksSection
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.cornerRadiusCommon
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track

/**
 * Kotlin evaluates default arguments left to right, so the default `state` is built from the same
 * `model` the body observes.
 */
@Composable
fun SelectionDetailsScreen(
    selectionId: String,
    model: SelectionDetailsViewModel = viewModel(factory = viewModelFactory),
    state: SelectionDetailsState = rememberSelectionDetailsState(selectionId, model),
    owner: LifecycleOwner = LocalLifecycleOwner.current
) {
    val selection = model.selectionData.observeAsState()
    val tracks = model.tracksData.observeListAsState()
    // Streams given an initial value yield non-null values on the first composition. `selection`
    // and `artists` stay null until their LiveData emits.
    val tracksMore = model.tracksMoreData.observeAsState(false)
    val artists = model.artistsData.observeAsState()
    val playItem = model.playItemData.observeAsState()
    val playing = model.playingData.observeAsState(false)
    // A track id is passed only while playback is active. A paused item gives null, so no row is
    // marked as playing.
    val playingId = if (playing.value && playItem.value != null) playItem.value?.id else null
    val allInFavorites =
        model.allInFavoritesData.observeAsState(false)
    SetupBaseViewModel(model, owner)
    SelectionDetailsScreenContent(
        model,
        selection.value,
        tracks.value,
        playingId,
        tracksMore.value,
        artists.value,
        allInFavorites.value,
        model::onTrackClicked,
        model::onTrackMoreClicked,
        model::onTracksMoreClicked,
        model::onArtistClicked,
        model::onBackClicked,
        model::onShuffleClicked,
        model::onMoreClicked
    )
}

@Composable
private fun SelectionDetailsScreenContent(
    model: SelectionDetailsViewModel,
    selection: Selection?,
    tracks: List<Track>?,
    playingId: String?,
    tracksMore: Boolean,
    artists: List<Artist>?,
    allInFavorites: Boolean,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    tracksMoreClickListener: () -> Unit,
    artistClickListener: (Artist) -> Unit,
    backClickListener: () -> Unit,
    shuffleClickListener: () -> Unit,
    moreClickListener: () -> Unit
) {
    ScreenWithBottomPanel(model) { topPadding, bottomPadding ->
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // The scroll state is created outside the scrolling column so the header can read its
            // offset, which is in pixels.
            val scrollState = rememberScrollState()
            // The header is a sibling of the scrolling column, so it stays fixed while the content
            // moves. Its title is empty until the selection loads.
            ShortPageHeader(
                title = selection?.title ?: "",
                backClickListener = backClickListener,
                backgroundColor = Configuration.colors.divider,
                titleAlpha = calculateTitleAlpha(scrollState.value),
                topPadding = topPadding
            )
            // `weight(1f)` gives this column the height left below the header. Because the bottom
            // padding comes after `verticalScroll`, it pads the scrolled content, so the last
            // items can scroll clear of the bottom panel.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(bottom = bottomPadding)
            ) {
                Header(selection = selection)
                PageSubHeader(
                    shuffleClickListener = shuffleClickListener,
                    moreClickListener = moreClickListener,
                    moreIcon = if (allInFavorites) {
                        R.drawable.ic_selection_more
                    } else {
                        R.drawable.ic_more
                    }
                )
                TracksSection(
                    tracks = tracks,
                    playingTrackId = playingId,
                    hasMore = tracksMore,
                    trackClickListener = trackClickListener,
                    trackMoreClickListener = trackMoreClickListener,
                    moreClickListener = tracksMoreClickListener
                )
                ArtistsSection(
                    artists = artists,
                    itemClickListener = artistClickListener
                )
            }
        }
    }
}

@Composable
private fun Header(
    selection: Selection?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Configuration.colors.divider)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingCommonSize)
                .padding(bottom = paddingCommonSize),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Children of a Box are drawn in order, so the image covers the middle card and the
            // middle card covers the bottom card. With these sizes the bottom card starts at 0dp
            // inset 10dp, the middle card at 3dp inset 6dp, and the image at 6dp full width. This
            // leaves a 3dp strip of each card showing above the next.
            Box {
                Box(
                    modifier = Modifier
                        .padding(
                            horizontal = (imageSize - bottomCardSize) / 2
                        )
                        .size(bottomCardSize)
                        .clip(cardClipShape)
                        .alpha(0.5f)
                        .background(Configuration.colors.textSecondary)
                )
                Box(
                    modifier = Modifier
                        .padding(top = cardVisibleSize)
                        .padding(
                            horizontal = (imageSize - middleCardSize) / 2
                        )
                        .size(middleCardSize)
                        .clip(cardClipShape)
                        .background(Configuration.colors.textSecondary)
                )
                // An empty URL is passed while the selection is null.
                AsyncImageWithPlaceholder(
                    imageUrl = selection?.coverUrl ?: "",
                    modifier = Modifier
                        .padding(top = cardVisibleSize * 2)
                        .size(imageSize)
                        .clip(imageClipShape)
                )
            }
            // `weight(1f)` gives the text the width left after the image stack and the padding, so
            // long titles wrap instead of pushing the stack.
            Column(
                modifier = Modifier
                    .padding(start = paddingCommonSize)
                    .weight(1f)
            ) {
                Text(
                    text = selection?.title ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    color = Configuration.colors.textPrimary,
                    style = h1
                )
                Text(
                    text = getTracksCountText(selection = selection),
                    modifier = Modifier
                        .padding(top = paddingExtraSmallSize)
                        .fillMaxWidth(),
                    color = Configuration.colors.textSecondary,
                    style = small
                )
            }
        }
    }
}

/**
 * Returns an empty string for a null selection. Otherwise the count picks the plural form and also
 * fills the number placeholder, so 5 yields the "other" form formatted with 5.
 */
@Composable
private fun getTracksCountText(selection: Selection?): String {
    selection?.let {
        return pluralStringResource(
            id = R.plurals.tracks_with_number,
            count = it.tracksCount,
            it.tracksCount
        )
    }
    return ""
}

/**
 * The horizontal insets and vertical offsets in Header come from these values. Each card is inset
 * by half the difference between `imageSize` and its own size, and each layer sits
 * `cardVisibleSize` below the one behind it.
 */
private val cardVisibleSize = 3.dp
private val bottomCardSize = 80.dp
private val middleCardSize = 88.dp
private val imageSize = 100.dp
private val cardCornerRadius = 6.dp
private val imageCornerRadius = cornerRadiusCommon

/**
 * The cards use a fixed 6dp radius, while the cover uses the shared `cornerRadiusCommon`.
 */
private val cardClipShape = RoundedCornerShape(cardCornerRadius)
private val imageClipShape = RoundedCornerShape(imageCornerRadius)
