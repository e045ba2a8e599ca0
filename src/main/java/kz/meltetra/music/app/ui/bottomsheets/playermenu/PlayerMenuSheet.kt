/*
 * Shows a bottom sheet of actions for a track: a favorite toggle, offline save, cancel or delete,
 * and removing from or clearing the queue. PlayerMenuSheet passes three view model handlers to
 * PlayerMenuSheetContent, which only renders the buttons and forwards clicks. Labels, icons and
 * tints are picked from the Track's flags on each recomposition. The sheet keeps no state of its
 * own and shows whatever values the track it receives carries.
 */
package kz.meltetra.music.app.ui.bottomsheets.playermenu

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
import kz.meltetra.music.app.ui.bottomsheets.trackmenu.TrackMenuInfo
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Track

@Composable
fun PlayerMenuSheet(
  show: Boolean,
  onDismiss: () -> Unit,
  track: Track,
  showTrackInfo: Boolean,
  viewModel: PlayerMenuViewModel = viewModel(factory = viewModelFactory),
) {

  // The constant key keeps this effect from restarting on recomposition, so onScreenDisposed runs
  // once, when the sheet leaves composition.
  DisposableEffect("Screen") { onDispose { viewModel.onScreenDisposed() } }

  PlayerMenuSheetContent(
    show,
    onDismiss,
    track,
    showTrackInfo,
    viewModel::onFavoriteClicked,
    viewModel::onClearClicked,
    viewModel::onSaveOfflineClicked,
  )
}

@Composable
private fun PlayerMenuSheetContent(
  show: Boolean,
  onDismiss: () -> Unit,
  track: Track,
  showTrackInfo: Boolean,
  favoriteClickListener: () -> Unit,
  clearClickListener: () -> Unit,
  saveClickListener: () -> Unit,
) {

  BottomSheet(show, onDismiss) {
    Column(
      Modifier.fillMaxWidth().padding(bottom = paddingBigSize),
      Arrangement.Top,
      Alignment.Start,
    ) {
      // showTrackInfo also sets the last button's label: when true, the header appears and the
      // button reads as removing from the queue; otherwise it reads as clearing the queue.
      if (showTrackInfo) {
        TrackMenuInfo(track)
        TrackMenuDivider()
      }
      val isFavorite = track.addedToFavorite

      TrackMenuButton(
        title = stringResource(if(isFavorite) R.string.track_menu_remove_from_favorites else R.string.track_menu_add_to_favorites),
        iconRes = if(isFavorite) R.drawable.ic_star_filled else R.drawable.ic_star,
        clickListener = favoriteClickListener,
      )
      TrackMenuDivider()
      // savedOffline is checked before savingOffline, so a track with both flags set shows delete.
      // For example, savedOffline=false and savingOffline=true gives the cancel label with the
      // stop icon.
      TrackMenuButton(
        title = stringResource(
          if(track.savedOffline) R.string.track_menu_offline_delete
          else if (track.savingOffline) R.string.track_menu_offline_cancel
          else R.string.track_menu_offline_save
        ),
        iconRes = if(track.savedOffline) R.drawable.ic_offline_delete
        else if(track.savingOffline) R.drawable.ic_offline_stop
        else R.drawable.ic_offline_start,
        clickListener = saveClickListener,
        tint = if(track.savedOffline) Configuration.colors.alert else Configuration.colors.textPrimary
      )
      TrackMenuDivider()
      // The same clearClickListener is passed in both modes; only the label changes with
      // showTrackInfo.
      TrackMenuButton(
        title = stringResource(
          if(showTrackInfo) R.string.player_menu_remove_from_queue
          else R.string.player_menu_clear_queue
        ),
        iconRes = R.drawable.ic_delete,
        clickListener = clearClickListener,
        tint = Configuration.colors.alert
      )
    }
  }
}
