/*
 * Connects the favorites screen to FavoritesViewModel by reading its LiveData as Compose state and
 * passing values and method references into CollectionSectionScreenContent. User actions go back
 * into the model, which changes its LiveData and so triggers recomposition. The model is told when
 * the screen enters and leaves composition. A confirmation dialog is drawn on top while the model
 * exposes a pending delete count.
 */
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
    // A null value here marks that selection mode is off; the branches below depend on this.
    val tracksSelected by model.tracksSelectedData.observeAsState()
    val tracksPlayItem by model.playItemData.observeAsState()
    val tracksPlaying by model.playingData.observeAsState(false)
    // A track that is loaded but paused gets no highlight, because the id is kept only while
    // playback is on.
    val currentId = if (tracksPlaying) tracksPlayItem?.id else null
    val confirmDeleteCount by model.confirmDeleteDialogData.observeAsState()
    // The constant key makes the effect run once per time the screen enters composition, not on
    // each recomposition, so each onScreenShown is paired with one onScreenDisposed.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose {
            model.onScreenDisposed()
        }
    }
    BackHandler { model.onBackClicked() }
    CollectionSectionScreenContent(
        viewModel = model,
        title = stringResource(R.string.favorites_title),
        tracks = tracks,
        playingId = currentId,
        selectedTracks = tracksSelected?.toSet(),
        tracksLoading = tracksLoading,
        emptyLabelRes = R.string.favorites_empty_label,
        removeSelectedLabelRes = R.plurals.remove_tracks_from_favorites,
        backClickListener = model::onBackClicked,
        moreClickListener = if (tracksSelected == null) model::onMenuClicked else null,
        shuffleClickListener = if (tracksSelected == null) model::onShuffleClicked else null,
        trackClickListener = model::onTrackClicked,
        loadModreListener = model::onScrolledToEnd,
        trackMoreClickListener = model::onTrackMoreClicked,
        selectionListener = model::onSelectionClicked,
        removeSelectedListener = model::onRemoveSelectedClicked
    )
    // Reading a delegated property cannot be smart-cast, so the count is forced with !!. The count
    // both picks the plural form and fills the text, so 3 gives the plural form for 3 with "3"
    // inserted.
    if (confirmDeleteCount != null) {
        ConfirmationDialog(
            dialogTitle = stringResource(R.string.delete_from_favorites_confirm_title),
            dialogText = pluralStringResource(
                R.plurals.delete_from_favorites_confirm_text,
                confirmDeleteCount!!,
                confirmDeleteCount!!
            ),
            confirmButton = stringResource(R.string.delete_from_favorites_confirm_button),
            dismissButton = stringResource(R.string.track_menu_offline_cancel),
            onConfirmation = model::onRemoveConfirmed,
            onDismissRequest = model::onRemoveCanceled
        )
    }
}
