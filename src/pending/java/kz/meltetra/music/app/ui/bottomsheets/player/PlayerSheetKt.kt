package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.TrackOfflineStatus

// Observes the player view model and passes its state and callbacks on to PlayerSheetContent.
@Composable
fun PlayerSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    model: PlayerViewModel = viewModel(factory = viewModelFactory)
) {
    val mode by model.currentModeData.observeAsState(0)
    val currentTrack by model.currentTrackData.observeAsState()
    val currentTrackInfo by model.currentTrackInfoData.observeAsState()
    val currentTrackOfflineState by model.currentTrackSavedData.observeAsState(TrackOfflineStatus.NONE)
    val currentQueue by model.queueData.observeAsState()
    val currentStream by model.currentStreamData.observeAsState()
    val playing by model.playingData.observeAsState(false)
    val progress by model.progressData.observeAsState(Pair(0L, 0L))
    val progressCurrent = progress.first
    val progressTotal = progress.second
    val prevAvailable by model.prevActiveData.observeAsState(false)
    val nextAvailable by model.nextActiveData.observeAsState(false)
    val looped by model.loopedData.observeAsState(false)
    val shuffled by model.shuffledData.observeAsState(false)

    DisposableEffect("Screen") {
        model.onScreenShown()
        PlayerSheetPlayerSheetInvokeInlinedOnDisposeClosure1x1(model)
    }

    PlayerSheetContent(
        show = show,
        onDismiss = onDismiss,
        mode = mode,
        track = currentTrack,
        trackInfo = currentTrackInfo,
        trackOfflineStatus = currentTrackOfflineState,
        desiredToPlay = playing,
        progressCurrent = progressCurrent,
        progressTotal = progressTotal,
        prevActive = prevAvailable,
        nextActive = nextAvailable,
        looped = looped,
        shuffled = shuffled,
        queue = currentQueue,
        stream = currentStream,
        onHeaderClicked = model::onHeaderClicked,
        onProgressChanged = model::onProgressDrag,
        onProgressChangedFinished = model::onProgressDragFinished,
        onPlayClicked = model::onPlayClicked,
        onNextClicked = model::onNextClicked,
        onPrevClicked = model::onPrevClicked,
        onLoopClicked = model::onLoopClicked,
        onShuffleClicked = model::onShuffleClicked,
        onMoreClicked = model::onMoreClicked,
        onFavoriteClicked = model::onFavoriteClicked,
        onSaveClicked = model::onSaveClicked,
        onQueueItemClicked = model::onItemClicked,
        onQueueItemMoreClicked = model::onItemMoreClicked,
    )
}

private val bottomPanelHeight = 68.dp
private val controlsPanelHeight = 56.dp
