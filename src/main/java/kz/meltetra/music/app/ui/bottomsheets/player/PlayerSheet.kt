/*
 * Builds the player bottom sheet in Jetpack Compose. A wrapper observes LiveData from the player
 * view model and hands plain values and bound method references to a stateless content composable.
 * That composable picks a background from the track's hex color and chooses a stream or queue
 * layout by mode. Both layouts reuse the same track-info block, control row and bottom panels, and
 * their text and icon colors switch on one light-or-dark flag computed once from the background's
 * luminance. In queue mode, a remembered flag swaps the track view for a scrolling queue whose
 * bottom panel blurs the list behind it through a shared HazeState. A second, slot-based overload
 * wraps arbitrary content in a draggable sheet whose peek is a tap-to-toggle handle.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import androidx.lifecycle.viewmodel.compose.viewModel
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.haze
import dev.chrisbanes.haze.hazeChild
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.bottomsheets.BottomSheet
import kz.meltetra.music.app.ui.formatTime
import kz.meltetra.music.app.ui.screens.AsyncImageWithPlaceholder
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.PlayerTrackItem
import kz.meltetra.music.app.ui.screens.colorLightDark
import kz.meltetra.music.app.ui.screens.colorTransparent
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.paddingSemiSmallSize
import kz.meltetra.music.app.ui.screens.paddingSmallSize
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.domain.entity.TrackOfflineStatus
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor

// Player sheet that switches between the queue and stream content modes.
@Composable
fun PlayerSheetContent(
    show: Boolean,
    onDismiss: () -> Unit,
    mode: Int,
    track: Track?,
    info: TrackInfo?,
    offlineStatus: TrackOfflineStatus,
    isPlaying: Boolean,
    progress: Long,
    duration: Long,
    prevActive: Boolean,
    nextActive: Boolean,
    looped: Boolean,
    shuffled: Boolean,
    queue: List<Track>?,
    stream: Flow?,
    headerClickListener: () -> Unit,
    onProgressDragging: (Float) -> Unit,
    onProgressDragFinished: () -> Unit,
    onPlayClicked: () -> Unit,
    onNextClicked: () -> Unit,
    onPrevClicked: () -> Unit,
    onLoopClicked: () -> Unit,
    onShuffleClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    onFavoriteClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    itemClickListener: (Track) -> Unit,
    itemMoreClickListener: (Track) -> Unit,
) {
    // A missing info, a missing hexColor or a string toColorInt cannot parse all fall back to
    // colorLightDark, so the sheet always gets a background color.
    val color = info?.hexColor?.toComposeColor() ?: colorLightDark
    // Computed once here and passed down, so the children choose their text colors from the same
    // result; for example, a white background gives luminance 1.0 and counts as light.
    val isLight = calculateLight(color)

    // The drag handle keeps backgroundDependedTextColor whether or not the background is light,
    // unlike the content below it, and a tap on it goes to headerClickListener.
    BottomSheet(
        show = show,
        onDismiss = onDismiss,
        backgroundColor = color,
        dragHandlerColor = Configuration.colors.backgroundDependedTextColor,
        dragHandlerClickListener = headerClickListener,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // any other mode shows nothing
            when (mode) {
                // Stream mode gets favorite and save callbacks but no loop, shuffle, queue or item
                // callbacks, so its control row omits the shuffle and repeat buttons.
                PlayerPublishStateInteractor.MODE_STREAM -> PlayerContentStreamMode(
                    isLight = isLight,
                    stream = stream,
                    track = track,
                    trackInfo = info,
                    offlineStatus = offlineStatus,
                    isPlaying = isPlaying,
                    progress = progress,
                    duration = duration,
                    prevActive = prevActive,
                    nextActive = nextActive,
                    onProgressDragging = onProgressDragging,
                    onProgressDragFinished = onProgressDragFinished,
                    onPlayClicked = onPlayClicked,
                    onNextClicked = onNextClicked,
                    onPrevClicked = onPrevClicked,
                    onFavoriteClicked = onFavoriteClicked,
                    onSaveClicked = onSaveClicked
                )

                // Queue mode gets loop, shuffle, more and queue-item callbacks, but no offline
                // status, stream, favorite or save callbacks.
                PlayerPublishStateInteractor.MODE_QUEUE -> PlayerContentQueueMode(
                    isLight = isLight,
                    track = track,
                    info = info,
                    isPlaying = isPlaying,
                    progress = progress,
                    duration = duration,
                    prevActive = prevActive,
                    nextActive = nextActive,
                    looped = looped,
                    shuffled = shuffled,
                    queue = queue,
                    onProgressDragging = onProgressDragging,
                    onProgressDragFinished = onProgressDragFinished,
                    onPlayClicked = onPlayClicked,
                    onNextClicked = onNextClicked,
                    onPrevClicked = onPrevClicked,
                    onLoopClicked = onLoopClicked,
                    onShuffleClicked = onShuffleClicked,
                    onMoreClicked = onMoreClicked,
                    itemClickListener = itemClickListener,
                    itemMoreClickListener = itemMoreClickListener,
                )
            }
        }
    }
}

// Observes the player view model and passes its state and callbacks on to PlayerSheetContent.
@Composable
fun PlayerSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    model: PlayerViewModel = viewModel(factory = viewModelFactory)
) {
    // Each observeAsState with an initial value gives the first frame a non-null mode, offline
    // status, flags and progress; track, info, queue and stream start as null until their LiveData
    // emits.
    val mode by model.currentModeData.observeAsState(PlayerPublishStateInteractor.MODE_NONE)
    val currentTrack by model.currentTrackData.observeAsState()
    val currentTrackInfo by model.currentTrackInfoData.observeAsState()
    val currentTrackOfflineState by model.currentTrackSavedData.observeAsState(TrackOfflineStatus.NONE)
    val currentQueue by model.queueData.observeAsState()
    val currentStream by model.currentStreamData.observeAsState()
    val playing by model.playingData.observeAsState(false)
    // The pair carries the current position first and the total length second; both start at 0,
    // which the slider shows as an empty bar because it guards against a zero duration.
    val progress by model.progressData.observeAsState(Pair(0L, 0L))
    val progressCurrent = progress.first
    val progressTotal = progress.second
    val prevAvailable by model.prevActiveData.observeAsState(false)
    val nextAvailable by model.nextActiveData.observeAsState(false)
    val looped by model.loopedData.observeAsState(false)
    val shuffled by model.shuffledData.observeAsState(false)

    // The constant key makes the effect run once when this composable enters composition, with its
    // dispose result run once when it leaves, not on every recomposition. As a result,
    // onScreenShown is called again each time the sheet is composed anew.
    DisposableEffect("Screen") {
        model.onScreenShown()
        // DisposableEffect requires its block to end with a dispose result, and this call builds
        // that result from model.
        PlayerSheetPlayerSheetInvokeInlinedOnDisposeClosure1x1(model)
    }

    // Every callback is a bound method reference to the view model, so the content layer holds no
    // player logic of its own.
    PlayerSheetContent(
        show = show,
        onDismiss = onDismiss,
        mode = mode,
        track = currentTrack,
        info = currentTrackInfo,
        offlineStatus = currentTrackOfflineState,
        isPlaying = playing,
        progress = progressCurrent,
        duration = progressTotal,
        prevActive = prevAvailable,
        nextActive = nextAvailable,
        looped = looped,
        shuffled = shuffled,
        queue = currentQueue,
        stream = currentStream,
        headerClickListener = model::onHeaderClicked,
        onProgressDragging = model::onProgressDrag,
        onProgressDragFinished = model::onProgressDragFinished,
        onPlayClicked = model::onPlayClicked,
        onNextClicked = model::onNextClicked,
        onPrevClicked = model::onPrevClicked,
        onLoopClicked = model::onLoopClicked,
        onShuffleClicked = model::onShuffleClicked,
        onMoreClicked = model::onMoreClicked,
        onFavoriteClicked = model::onFavoriteClicked,
        onSaveClicked = model::onSaveClicked,
        itemClickListener = model::onItemClicked,
        itemMoreClickListener = model::onItemMoreClicked,
    )
}

const val ANIMATION_VINYL = "vinyl.json"

/**
 * Slot-based variant that takes no view model: it measures the available height, builds the peek
 * handle from it, and places playerContent inside DraggableSheet.
 */
@Composable
fun PlayerSheet(
    state: PlayerSheetState,
    sheetPeekHeight: Dp = Dp.Unspecified,
    playerContent: @Composable ColumnScope.() -> Unit
) {
    // BoxWithConstraints is used here only to read maxHeight, which caps the peek header's height.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val maxHeight = maxHeight
        // peek receives a composable lambda built by PlayerHeader rather than composed content;
        // the lambda captures state, so its taps toggle the same sheet state DraggableSheet is
        // given.
        DraggableSheet(
            modifier = Modifier.fillMaxSize(),
            state = state,
            peek = PlayerHeader(state, maxHeight),
            sheetPeekHeight = sheetPeekHeight
        ) {
            playerContent()
        }
    }
}

/**
 * Stacks the track info, the controls and the favorite/save panel; the info block takes weight 1f,
 * so it absorbs all the height the other two leave.
 */
@Composable
private fun PlayerContentStreamMode(
    isLight: Boolean,
    stream: Flow?,
    track: Track?,
    trackInfo: TrackInfo?,
    offlineStatus: TrackOfflineStatus,
    isPlaying: Boolean,
    progress: Long,
    duration: Long,
    prevActive: Boolean,
    nextActive: Boolean,
    onProgressDragging: (Float) -> Unit,
    onProgressDragFinished: () -> Unit,
    onPlayClicked: () -> Unit,
    onNextClicked: () -> Unit,
    onPrevClicked: () -> Unit,
    onFavoriteClicked: () -> Unit,
    onSaveClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The stream is passed here so the sub-label can join the artist and stream names.
        PlayerTrackInfo(
            isLight = isLight,
            track = track,
            trackInfo = trackInfo,
            stream = stream,
            modifier = Modifier.weight(1f)
        )

        PlayerControls(
            isLight = isLight,
            isPlaying = isPlaying,
            progress = progress,
            duration = duration,
            prevActive = prevActive,
            nextActive = nextActive,
            onProgressDragging = onProgressDragging,
            onProgressDragFinished = onProgressDragFinished,
            onPlayClicked = onPlayClicked,
            onNextClicked = onNextClicked,
            onPrevClicked = onPrevClicked
        )

        // A null track shows as not favorite.
        StreamPlayerBottomPanel(
            isLight = isLight,
            isFavorite = track?.addedToFavorite ?: false,
            status = offlineStatus,
            onFavoriteClicked = onFavoriteClicked,
            onSaveClicked = onSaveClicked
        )
    }
}

/**
 * The save button sits at the start and the favorite star is pushed to the far end by the weighted
 * spacer; only the top and start get the 20dp padding.
 */
@Composable
private fun StreamPlayerBottomPanel(
    isLight: Boolean,
    isFavorite: Boolean,
    status: TrackOfflineStatus,
    onFavoriteClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 20.dp, start = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PlayerTrackSave(
            isLight = isLight,
            status = status,
            onClicked = onSaveClicked
        )

        Spacer(
            modifier = Modifier
                .weight(1f)
        )

        PlayerTrackFavorites(
            isLight = isLight,
            value = isFavorite,
            onClicked = onFavoriteClicked
        )
    }
}

/**
 * Preview-only layout: a 55dp red circle centered in a 100dp strip pinned to the bottom of a
 * full-size box.
 */
@Preview
@Composable
private fun Controls() {
    Box(modifier = Modifier.fillMaxSize()) {
        val containerModifier = Modifier
            .padding(20.dp)
            .background(color = Color.White, shape = CircleShape)
            .size(55.dp)
        Box(
            modifier = Modifier
                .height(100.dp)
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(55.dp)
                    .background(color = Color.Red, shape = CircleShape)
            )
        }
    }
}

/**
 * Previews the slot-based sheet with an empty content slot inside the app theme.
 */
@Preview
@Composable
private fun Previews() {
    MeltetraTheme {
        PlayerSheet(
            state = rememberPlayerSheetState()
        ) {
        }
    }
}

/**
 * Used both as each control button's size and as the control row's height, so every button fills
 * the row's full height.
 */
private val controlsPanelHeight = 56.dp


/**
 * Modifier order matters here. size sets a 56dp target, clip before clickable keeps the ripple
 * circular, alpha dims the whole button to 0.4 when disabled, and the trailing 10dp padding leaves
 * a 36dp icon inside that target. A disabled button still occupies its slot, so the row spacing
 * stays fixed.
 */
@Composable
private fun PlayerControl(
    @DrawableRes iconRes: Int,
    clickListener: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tintColor: Color = Configuration.colors.backgroundDependedTextColor
) {
    Icon(
        modifier = modifier
            .size(controlsPanelHeight)
            .clip(CircleShape)
            .clickable(enabled, onClick = clickListener)
            .alpha(if (enabled) 1f else 0.4f)
            .padding(10.dp),
        painter = painterResource(id = iconRes),
        contentDescription = null,
        tint = tintColor
    )
}

/**
 * Centers a square cover at 61% of the width, then the title and a dimmed sub-label. stream
 * defaults to null, so queue mode, which omits it, shows only the artist name.
 */
@Composable
private fun PlayerTrackInfo(
    isLight: Boolean,
    track: Track?,
    trackInfo: TrackInfo?,
    stream: Flow? = null,
    modifier: Modifier = Modifier
) {
    // Light backgrounds get backgroundDependedLightTextColor and all others get
    // backgroundDependedTextColor; the same choice repeats in the other child composables.
    val color = if (isLight) Configuration.colors.backgroundDependedLightTextColor
    else Configuration.colors.backgroundDependedTextColor
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {

        // aspectRatio after the width fraction makes the height equal that width, so the cover
        // stays square at any screen width.
        AsyncImageWithPlaceholder(
            trackInfo?.bigCoverUrl,
            modifier = Modifier
                .padding(top = paddingSmallSize)
                .fillMaxWidth(0.61F)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))
        )

        // The paddings before and after fillMaxWidth have different effects: the top gap lies
        // outside the text, while the horizontal padding narrows it to the full width minus
        // paddingCommonSize on each side.
        Text(
            text = track?.title.orEmpty(),
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .padding(horizontal = paddingCommonSize),
            color = color,
            style = h1,
            textAlign = TextAlign.Center
        )

        Text(
            text = getSubLabel(track, stream),
            modifier = Modifier
                .padding(top = paddingExtraSmallSize)
                .fillMaxWidth()
                .padding(horizontal = paddingCommonSize)
                .alpha(0.4F),
            color = color,
            style = h3,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Joins the artist and stream names with a bullet when both are present; otherwise it returns
 * whichever one is non-empty, or an empty string if neither is. For example, artist A with stream
 * S gives "A • S", a null artist with stream S gives "S", and artist A with a null stream gives
 * "A".
 */
private fun getSubLabel(track: Track?, stream: Flow?): String {
    val trackArtistName = track?.artist?.title
    val streamName = stream?.title
    // Returning early here lets the later branches rely on at least one name being non-empty.
    if (trackArtistName.isNullOrEmpty() && streamName.isNullOrEmpty()) return ""
    // Reaching the else branch means the stream name is null or empty, so by the check above the
    // artist name is non-empty, which the non-null assertion relies on.
    return if (!streamName.isNullOrEmpty()) {
        if (!trackArtistName.isNullOrEmpty()) "$trackArtistName • $streamName" else streamName
    } else trackArtistName!!
}

// The two bottom panels of the player sheet: one blurred over the backdrop, one plain.

private val bottomPanelHeight = 68.dp

/**
 * Shown over the queue list. hazeChild draws this panel as the blurred child of the haze source
 * that PlayerQueue sets on its column through the same hazeState, on top of a 10% tint. The list
 * icon gets a filled circle in the chosen color with an accent tint while the queue is open,
 * whereas the more icon is only tinted.
 */
@Composable
private fun BlurredPlayerBottomPanel(
    modifier: Modifier = Modifier,
    isLight: Boolean,
    hazeState: HazeState,
    allTracksClicked: () -> Unit,
    moreClicked: () -> Unit
) {
    // This color serves as the list icon's background and as the more icon's tint.
    val backgroundColor = if (isLight) {
        Configuration.colors.backgroundDependedLightTextColor
    } else {
        Configuration.colors.backgroundDependedTextColor
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomPanelHeight)
            .background(Configuration.colors.backgroundDependedTextColor.copy(alpha = 0.1f))
            .hazeChild(hazeState)
    ) {
        Row(
            modifier = modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_list),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 23.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = allTracksClicked)
                    .background(backgroundColor),
                tint = Configuration.colors.accent
            )
            // The extra inner padding makes the more glyph draw smaller inside its 48dp circle
            // than the list glyph does.
            Icon(
                painter = painterResource(id = R.drawable.ic_more),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 23.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = moreClicked)
                    .padding(paddingSemiSmallSize),
                tint = backgroundColor
            )
        }
    }
}

/**
 * Shown under the controls while the queue is hidden. With preview true, the row stays empty but
 * keeps its 68dp height, so the layout above does not shift. Both buttons dim to 0.4 alpha
 * whenever isLight is false.
 */
@Composable
private fun SimplePlayerBottomPanel(
    modifier: Modifier = Modifier,
    isLight: Boolean,
    preview: Boolean,
    allTracksClicked: () -> Unit,
    moreClicked: () -> Unit
) {
    val color = if (isLight) {
        Configuration.colors.backgroundDependedLightTextColor
    } else {
        Configuration.colors.backgroundDependedTextColor
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomPanelHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        if (!preview) {
            Icon(
                painter = painterResource(id = R.drawable.ic_list),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 23.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = allTracksClicked)
                    .alpha(alpha = if (isLight) 1f else 0.4f),
                tint = color
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_more),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 23.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = moreClicked)
                    .alpha(alpha = if (isLight) 1f else 0.4f)
                    .padding(paddingSemiSmallSize),
                tint = color
            )
        }
    }
}

/**
 * Renders the queue as the haze source for the blurred bottom panel. The caller passes the list
 * non-null, so an empty queue shows only the header label.
 */
@Composable
private fun PlayerQueue(
    isLight: Boolean,
    currentTrack: Track?,
    queue: List<Track>,
    itemClickListener: (Track) -> Unit,
    moreClickListener: (Track) -> Unit,
    hazeState: HazeState,
) {
    val textColor =
        (if (isLight) Configuration.colors.backgroundDependedLightTextColor else Configuration.colors.backgroundDependedTextColor)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .haze(hazeState),
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.player_queue),
            color = textColor,
            textAlign = TextAlign.Center,
            style = h3,
        )
        // Bottom content padding equal to the panel height lets the last row scroll fully clear of
        // the panel overlaid at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                top = 14.dp,
                bottom = bottomPanelHeight
            ),
        ) {
            if (queue.isNotEmpty()) {
                // Each row wraps the track into no-argument callbacks, picks a 10% divider in the
                // current text color, and marks selection by matching id, so a null current track
                // selects no row.
                items(queue) { track ->
                    TrackItem(
                        track = track,
                        dividerColor = if (isLight) {
                            Configuration.colors.backgroundDependedLightTextColor.copy(alpha = 0.1f)
                        } else {
                            Configuration.colors.backgroundDependedTextColor.copy(alpha = 0.1f)
                        },
                        itemClickListener = {
                            itemClickListener(track)
                        },
                        moreClickListener = {
                            moreClickListener(track)
                        },
                        isLight = isLight,
                        showLastDivider = track != queue.last(),
                        isSelected = track.id == currentTrack?.id,
                    )
                }
            }
        }
    }
}

/**
 * Weights the red, green and blue channels by 0.2126, 0.7152 and 0.0722 and counts any sum at or
 * above 0.6 as light. Traced: pure green gives 0.7152 and is light, while pure red gives 0.2126
 * and is not.
 */
private fun calculateLight(color: Color): Boolean {
    val luminance = (color.red * 0.2126f) + (color.green * 0.7152) + (color.blue * 0.0722)
    return luminance >= 0.6f
}

/**
 * Parses a color string with toColorInt and turns any exception, such as an unknown format, into
 * null so the caller can fall back; for example, "#FF0000" becomes opaque red.
 */
private fun String.toComposeColor(): Color? {
    return try {
        Color(this.toColorInt())
    } catch (e: Exception) {
        null
    }
}

/**
 * Switches between the track view and the queue view on a locally remembered flag, which the list
 * buttons in both bottom panels flip.
 */
@Composable
private fun PlayerContentQueueMode(
    isLight: Boolean,
    track: Track?,
    info: TrackInfo?,
    isPlaying: Boolean,
    progress: Long,
    duration: Long,
    prevActive: Boolean,
    nextActive: Boolean,
    looped: Boolean,
    shuffled: Boolean,
    queue: List<Track>?,
    onProgressDragging: (Float) -> Unit,
    onProgressDragFinished: () -> Unit,
    onPlayClicked: () -> Unit,
    onNextClicked: () -> Unit,
    onPrevClicked: () -> Unit,
    onLoopClicked: () -> Unit,
    onShuffleClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    itemClickListener: (Track) -> Unit,
    itemMoreClickListener: (Track) -> Unit,
) {
    // The list button switches between the current track and the queue
    var queueShown by remember { mutableStateOf(false) }
    // Remembered so that the haze source and the blurred panel keep sharing one instance across
    // recompositions.
    val hazeState = remember { HazeState() }

    // The queue view sits in a Box so the blurred panel overlays the list, aligned to its bottom,
    // instead of taking its own space beneath it.
    Box(modifier = Modifier.fillMaxSize()) {
        if (queueShown) {
            PlayerQueue(
                isLight = isLight,
                currentTrack = track,
                queue = queue.orEmpty(),
                itemClickListener = itemClickListener,
                moreClickListener = itemMoreClickListener,
                hazeState = hazeState
            )

            // Its list button sets the flag back to false, returning to the track view.
            BlurredPlayerBottomPanel(
                modifier = Modifier.align(Alignment.BottomCenter),
                isLight = isLight,
                hazeState = hazeState,
                allTracksClicked = { queueShown = false },
                moreClicked = onMoreClicked
            )
        } else {
            Column(modifier = Modifier.fillMaxSize()) {
                PlayerTrackInfo(
                    isLight = isLight,
                    track = track,
                    trackInfo = info,
                    modifier = Modifier.weight(1f)
                )

                PlayerControls(
                    isLight = isLight,
                    isPlaying = isPlaying,
                    progress = progress,
                    duration = duration,
                    prevActive = prevActive,
                    nextActive = nextActive,
                    onProgressDragging = onProgressDragging,
                    onProgressDragFinished = onProgressDragFinished,
                    onPlayClicked = onPlayClicked,
                    onNextClicked = onNextClicked,
                    onPrevClicked = onPrevClicked,
                    looped = looped,
                    shuffled = shuffled,
                    onLoopClicked = onLoopClicked,
                    onShuffleClicked = onShuffleClicked
                )

                // For a preview track this panel renders no buttons, so neither the queue nor the
                // more menu can be opened from here.
                SimplePlayerBottomPanel(
                    isLight = isLight,
                    preview = info?.preview ?: false,
                    allTracksClicked = { queueShown = true },
                    moreClicked = onMoreClicked
                )
            }
        }
    }
}

// The progress bar with the elapsed and total time, and the playback buttons;
// shuffle and loop are shown only where their listeners are given.
@Composable
private fun PlayerControls(
    isLight: Boolean,
    isPlaying: Boolean,
    progress: Long,
    duration: Long,
    prevActive: Boolean,
    nextActive: Boolean,
    onProgressDragging: (Float) -> Unit,
    onProgressDragFinished: () -> Unit,
    onPlayClicked: () -> Unit,
    onNextClicked: () -> Unit,
    onPrevClicked: () -> Unit,
    looped: Boolean = false,
    shuffled: Boolean = false,
    onLoopClicked: (() -> Unit)? = null,
    onShuffleClicked: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    val color = if (isLight) Configuration.colors.backgroundDependedLightTextColor
    else Configuration.colors.backgroundDependedTextColor
    // The time labels take their font size from a dimension resource rather than from a theme
    // style.
    val timeStyle = TextStyle(fontSize = spFromDimens(R.dimen.text_player_duration))

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 20.dp, start = paddingCommonSize, end = paddingCommonSize)
    ) {
        // Shows progress as a fraction of duration: 30 of 120, for example, gives 0.25. A zero or
        // negative duration gives 0 instead of dividing by zero, and a position past the end is
        // clamped to 1. The thumb position comes only from progress. Drags report raw fractions in
        // the slider's default 0 to 1 range to onProgressDragging, and release calls
        // onProgressDragFinished.
        Slider(
            value = if (duration > 0) (progress.toFloat() / duration).coerceIn(0f, 1f) else 0f,
            onValueChange = onProgressDragging,
            onValueChangeFinished = onProgressDragFinished,
            colors = SliderDefaults.colors(
                thumbColor = color,
                activeTrackColor = color,
                inactiveTrackColor = color.copy(alpha = 0.2f)
            )
        )

        // Elapsed time sits on the left and total time on the right, pushed apart by the weighted
        // spacer.
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = progress.formatTime(),
                modifier = Modifier.alpha(0.4f),
                color = color,
                style = timeStyle
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = duration.formatTime(),
                modifier = Modifier.alpha(0.4f),
                color = color,
                style = timeStyle
            )
        }

        // SpaceEvenly spreads three, four or five buttons, depending on which optional listeners
        // are given.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(controlsPanelHeight),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An accent tint marks shuffle as on; without a listener, the button is left out
            // entirely.
            onShuffleClicked?.let {
                PlayerControl(
                    iconRes = R.drawable.ic_shuffle,
                    clickListener = it,
                    tintColor = if (shuffled) Configuration.colors.accent else color
                )
            }
            PlayerControl(
                iconRes = R.drawable.ic_inplayer_prev,
                clickListener = onPrevClicked,
                enabled = prevActive,
                tintColor = color
            )
            // Play is never disabled; its icon switches to pause while playing.
            PlayerControl(
                iconRes = if (isPlaying) R.drawable.ic_inplayer_pause else R.drawable.ic_inplayer_play,
                clickListener = onPlayClicked,
                tintColor = color
            )
            PlayerControl(
                iconRes = R.drawable.ic_inplayer_next,
                clickListener = onNextClicked,
                enabled = nextActive,
                tintColor = color
            )
            // Repeat follows the same accent-when-on rule and is likewise left out without a
            // listener.
            onLoopClicked?.let {
                PlayerControl(
                    iconRes = R.drawable.ic_repeat,
                    clickListener = it,
                    tintColor = if (looped) Configuration.colors.accent else color
                )
            }
        }
    }
}

// The offline download control, with its loading state.
@Composable
private fun PlayerTrackSave(
    isLight: Boolean,
    status: TrackOfflineStatus,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // status selects one of three looks: LOADING shows an accent spinner in a filled circle, NONE
    // shows a start icon on a transparent background, and any other status shows a delete icon on
    // a filled circle with an accent tint.
    val textColor = if (isLight) Configuration.colors.backgroundDependedLightTextColor else Configuration.colors.backgroundDependedTextColor
    if (status == TrackOfflineStatus.LOADING) {
        // Clicks still reach onClicked while loading; the spinner is 16dp, centered in the 48dp
        // circle.
        Box(
            modifier = modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(textColor)
                .clickable(onClick = onClicked)
                .padding(paddingCommonSize),
            contentAlignment = Alignment.TopStart,
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(16.dp)
                    .padding(0.dp)
                    .align(alignment = Alignment.Center),
                color = Configuration.colors.accent,
                strokeWidth = 2.dp,
            )
        }
    } else {
        Icon(
            painter = painterResource(
                if (status == TrackOfflineStatus.NONE) R.drawable.ic_offline_start else R.drawable.ic_offline_delete,
            ),
            contentDescription = null,
            modifier = modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(if (status == TrackOfflineStatus.NONE) colorTransparent else textColor)
                .clickable(onClick = onClicked)
                .padding(paddingSemiSmallSize),
            tint = if (status != TrackOfflineStatus.NONE) Configuration.colors.accent else textColor,
        )
    }
}

// The favourite star.
@Composable
private fun PlayerTrackFavorites(
    isLight: Boolean,
    value: Boolean,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A favorite shows a filled star on a filled circle with an accent tint; otherwise it shows an
    // outline star in the text color on a transparent background.
    val textColor = if (isLight) Configuration.colors.backgroundDependedLightTextColor else Configuration.colors.backgroundDependedTextColor
    Icon(
        painter = painterResource(if (value) R.drawable.ic_star_filled else R.drawable.ic_star),
        contentDescription = null,
        modifier = modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(if (value) textColor else colorTransparent)
            .clickable(onClick = onClicked)
            .padding(paddingSemiSmallSize),
        tint = if (value) Configuration.colors.accent else textColor,
    )
}

// One queue row, with a divider under it where showLastDivider is set.
@Composable
private fun TrackItem(
    track: Track,
    dividerColor: Color,
    itemClickListener: () -> Unit,
    moreClickListener: () -> Unit,
    isLight: Boolean,
    showLastDivider: Boolean,
    isSelected: Boolean,
) {
    // Maps the track's fields onto PlayerTrackItem, passing savedOffline as isLocal and
    // savingOffline as isLoading.
    Column(modifier = Modifier.fillMaxWidth()) {
        PlayerTrackItem(
            isLight = isLight,
            title = track.title,
            subtitle = track.artist.title,
            coverUrl = track.coverUrl,
            isSelected = isSelected,
            isFavorite = track.addedToFavorite,
            isLocal = track.savedOffline,
            isLoading = track.savingOffline,
            onItemClicked = itemClickListener,
            onMoreClicked = moreClickListener,
        )
        // The 1dp divider is drawn below the row, so a false flag leaves that row without one.
        if (showLastDivider) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(dividerColor)
            )
        }
    }
}

// The peek of the draggable player sheet: a handle that expands or collapses it.
private fun PlayerHeader(state: PlayerSheetState, maxHeight: Dp): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .clickable { if (state.isExpanded) state.collapse() else state.expand() }
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // The visible handle is a 32 by 4dp pill in backgroundDependedTextColor, while the outer
        // box, capped at the sheet's maximum height, serves as the tap target.
        Box(
            modifier = Modifier
                .size(width = 32.dp, height = 4.dp)
                .clip(CircleShape)
                .background(Configuration.colors.backgroundDependedTextColor)
        )
    }
}
