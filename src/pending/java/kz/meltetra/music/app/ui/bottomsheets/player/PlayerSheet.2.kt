package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.domain.entity.TrackOfflineStatus

const val ANIMATION_VINYL = "vinyl.json"

@Composable
fun PlayerSheet(
    state: PlayerSheetState,
    sheetPeekHeight: Dp = Dp.Unspecified,
    playerContent: @Composable ColumnScope.() -> Unit
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val maxHeight = maxHeight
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

@Composable
private fun PlayerContentStreamMode(
    isLight: Boolean,
    stream: Flow?,
    track: Track?,
    trackInfo: TrackInfo,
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

        StreamPlayerBottomPanel(
            isLight = isLight,
            isFavorite = track?.addedToFavorite ?: false,
            status = offlineStatus,
            onFavoriteClicked = onFavoriteClicked,
            onSaveClicked = onSaveClicked
        )
    }
}

@Composable
private fun PlayerTrackInfo(
    isLight: Boolean,
    track: Track?,
    trackInfo: TrackInfo,
    stream: Flow?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PlayerScrollRow(
            modifier = Modifier,
            isLight = isLight,
            trackInfo = trackInfo,
            stream = stream
        )

        PlayerArtwork(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(top = 12.dp),
            isLight = isLight,
            artworkUrl = track?.artwork
        )

        Box(modifier = Modifier.height(20.dp))

        PlayerTrackName(
            modifier = Modifier.fillMaxWidth(),
            text = trackInfo.name,
            isLight = isLight
        )
    }
}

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
