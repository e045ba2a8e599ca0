/*
 * Renders a bottom sheet with two actions, play next and add to favorites, whose clicks go to
 * SelectionMenuViewModel. The public composable obtains the view model, reports its time in
 * composition through onScreenShown and onScreenDisposed, and passes method references down to a
 * private, stateless content composable that builds the sheet. The caller keeps control of
 * visibility and dismissal through show and onDismiss.
 */
package kz.meltetra.music.app.ui.bottomsheets.selectionmenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.bottomsheets.BottomSheet
import kz.meltetra.music.app.ui.bottomsheets.trackmenu.TrackMenuButton
import kz.meltetra.music.app.ui.bottomsheets.trackmenu.TrackMenuDivider
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun SelectionMenuSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    viewModel: SelectionMenuViewModel = viewModel(factory = viewModelFactory),
) {
    // The constant key makes the effect run once when the sheet enters composition, not on every
    // recomposition, and onDispose runs when it leaves, so each onScreenShown call is matched by
    // one onScreenDisposed call.
    DisposableEffect("Screen") { viewModel.onScreenShown(); onDispose { viewModel.onScreenDisposed() } }
    SavedMenuSheetContent(
        show = show,
        onDismiss = onDismiss,
        playClickListener = viewModel::onPlayNextClicked,
        favoritesClickListener = viewModel::onAddToFavoritesClicked,
    )
}

@Composable
private fun SavedMenuSheetContent(
    show: Boolean,
    onDismiss: () -> Unit,
    playClickListener: () -> Unit,
    favoritesClickListener: () -> Unit,
) {
    // Show and onDismiss pass straight through, so this composable holds no visibility state of
    // its own.
    BottomSheet(
        show = show,
        onDismiss = onDismiss,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = paddingBigSize),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TrackMenuButton(
                title = stringResource(R.string.saved_menu_play_next),
                iconRes = R.drawable.ic_selection_more,
                clickListener = playClickListener,
            )
            TrackMenuDivider()
            TrackMenuButton(
                title = stringResource(R.string.selection_menu_add_to_favorites),
                iconRes = R.drawable.ic_favorite_panel,
                clickListener = favoritesClickListener,
            )
        }
    }
}
