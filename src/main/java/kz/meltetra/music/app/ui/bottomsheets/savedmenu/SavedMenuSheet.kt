/*
 * Presents a bottom sheet with two actions, play next and edit list, and connects them to
 * SavedMenuViewModel. SavedMenuSheet owns the model: it reports when the sheet enters and leaves
 * composition, then passes only the two handlers to SavedMenuSheetContent, which lays out the
 * buttons without knowing the model.
 */
package kz.meltetra.music.app.ui.bottomsheets.savedmenu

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
fun SavedMenuSheet(
        show: Boolean,
        onDismiss: () -> Unit,
        model: SavedMenuViewModel = viewModel(factory = viewModelFactory)
) {
  // The key is a constant, so the effect runs once when the sheet enters composition and onDispose
  // runs only when it leaves; changes to show do not restart it.
  DisposableEffect("Screen") {
    model.onScreenShown()
    onDispose { model.onScreenDisposed() }
  }

  // Method references hand over just the click handlers, so the content depends only on its
  // parameters.
  SavedMenuSheetContent(
      show,
      onDismiss,
      model::onPlayNextClicked,
      model::onEditClicked
  )
}

@Composable
fun SavedMenuSheetContent(
    show: Boolean,
    onDismiss: () -> Unit,
    playClickListener: () -> Unit,
    editClickListener: () -> Unit
) {
  BottomSheet(show, onDismiss) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(bottom = paddingBigSize),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
      TrackMenuButton(
          stringResource(R.string.saved_menu_play_next),
          R.drawable.ic_selection_more,
          playClickListener)

      TrackMenuDivider()

      TrackMenuButton(
          stringResource(R.string.saved_menu_edit_list),
          R.drawable.ic_edit,
          editClickListener)
    }
  }
}
