package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kz.meltetra.music.app.ui.bottomsheets.BottomSheet
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.colorLightDark
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.domain.entity.TrackOfflineStatus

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
    val color = info?.hexColor?.toComposeColor() ?: colorLightDark
    val isLight = calculateLight(color)

    BottomSheet(
        show = show,
        onDismiss = onDismiss,
        backgroundColor = color,
        dragHandlerColor = Configuration.colors.backgroundDependedTextColor,
        dragHandlerClickListener = headerClickListener,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // 1: queue mode, 2: stream mode; any other value shows nothing
            when (mode) {
                2 -> PlayerContentStreamMode(
                    isLight = isLight,
                    stream = stream,
                    track = track,
                    info = info,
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

                1 -> PlayerContentQueueMode(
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
