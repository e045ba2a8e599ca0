package kz.meltetra.music.app.ui.screens.favorites

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.dialog.ConfirmationDialog
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.listened.CollectionSectionScreenContent
import kz.meltetra.music.domain.entity.Track

@Composable
fun FavoritesScreen(
    model: FavoritesViewModel = viewModel(factory = viewModelFactory),
    state: FavoritesState = rememberFavoritesState(model)
) {
    val tracks by model.tracksData.observeListAsState()
    val tracksLoading by model.tracksLoadingData.observeAsState(false)
    val tracksSelected by model.tracksSelectedData.observeAsState()
    val tracksPlayItem by model.playItemData.observeAsState()
    val tracksPlaying by model.playingData.observeAsState(false)
    val currentId = if (tracksPlaying) tracksPlayItem?.id else null
    val confirmDeleteCount by model.confirmDeleteDialogData.observeAsState()
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose {
            model.onScreenDisposed()
        }
    }
    BackHandler { model.onBackClicked() }
    model.CollectionSectionScreenContent(
        title = stringResource(R.string.favorites_title),
        tracks = tracks,
        tracksPlayingId = currentId,
        selectedIds = tracksSelected?.toSet(),
        tracksLoading = tracksLoading,
        emptyLabel = R.string.favorites_empty_label,
        removeLabelPlural = R.plurals.remove_tracks_from_favorites,
        onBackClicked = model::onBackClicked,
        onMenuClicked = if (tracksSelected == null) model::onMenuClicked else null,
        onShuffleClicked = if (tracksSelected == null) model::onShuffleClicked else null,
        onTrackClicked = model::onTrackClicked,
        onScrolledToEnd = model::onScrolledToEnd,
        onTrackMoreClicked = model::onTrackMoreClicked,
        onSelectionClicked = model::onSelectionClicked,
        onRemoveSelectedClicked = model::onRemoveSelectedClicked
    )
    if (confirmDeleteCount != null) {
        ConfirmationDialog(
            title = stringResource(R.string.delete_from_favorites_confirm_title),
            text = pluralStringResource(
                R.plurals.delete_from_favorites_confirm_text,
                confirmDeleteCount!!,
                confirmDeleteCount!!
            ),
            confirmText = stringResource(R.string.delete_from_favorites_confirm_button),
            cancelText = stringResource(R.string.track_menu_offline_cancel),
            onConfirm = model::onRemoveConfirmed,
            onCancel = model::onRemoveCanceled
        )
    }
}
