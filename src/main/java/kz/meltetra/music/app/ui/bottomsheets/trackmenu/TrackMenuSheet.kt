/*
 * Shows a bottom-sheet menu of actions for one track. The buttons change with the track's favorite
 * and offline flags and with whether the track is in the play queue. The public entry point takes
 * a view model and tells it the screen was shown. It then passes the view model's handlers as
 * plain lambdas to a private content composable, which never touches the view model. That content
 * stacks a cover-and-title header, then action rows separated by dividers, all built from shared
 * row and divider helpers. The caller alone controls visibility through show and onDismiss.
 */
package kz.meltetra.music.app.ui.bottomsheets.trackmenu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.bottomsheets.BottomSheet
import kz.meltetra.music.app.ui.screens.AsyncImageWithPlaceholder
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.base
import kz.meltetra.music.app.ui.screens.cornerRadiusCommon
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.iconCommonSize
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Track

/**
 * Entry point wiring the menu to a TrackMenuViewModel built by the shared viewModelFactory, so by
 * default the instance is scoped to the nearest ViewModelStoreOwner; callers may inject their own.
 */
@Composable
fun TrackMenuSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    track: Track,
    inQueue: Boolean,
    viewModel: TrackMenuViewModel = viewModel(factory = viewModelFactory)
) {
    // The constant key makes this run once when the composable enters composition, not on
    // recompositions or when show flips, so onScreenShown fires even while show is false;
    // onDispose has nothing to release.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { }
    }

    // The method references are bound to this viewModel instance. No row click calls onDismiss
    // here, so closing the sheet after an action is left to the caller.
    TrackMenuSheetContent(
        show = show,
        onDismiss = onDismiss,
        track = track,
        inQueue = inQueue,
        favoriteClickListener = viewModel::onFavoriteClicked,
        playNextClickListener = viewModel::onPlayNextClicked,
        saveClickListener = viewModel::onSaveOfflineClicked,
        deleteFromQueueListener = viewModel::onDeleteFromQueueClicked
    )
}

/**
 * Holds no state of its own; every row choice comes from the track flags and inQueue, which keeps
 * it previewable without a view model.
 */
@Composable
private fun TrackMenuSheetContent(
    show: Boolean,
    onDismiss: () -> Unit,
    track: Track,
    inQueue: Boolean,
    favoriteClickListener: () -> Unit,
    playNextClickListener: () -> Unit,
    saveClickListener: () -> Unit,
    deleteFromQueueListener: () -> Unit
) {
    BottomSheet(
        show = show,
        onDismiss = onDismiss
    ){
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = paddingBigSize),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TrackMenuInfo(track)

            TrackMenuDivider()

            // Rows come out as play next, favorite, offline when the track is outside the queue,
            // and favorite, offline, remove when it is inside, so exactly one of play next or
            // remove is shown.
            if(!inQueue) {
                TrackMenuButton(
                    title = stringResource(R.string.track_menu_play_next),
                    iconRes = R.drawable.ic_selection_more,
                    clickListener = playNextClickListener
                )

                TrackMenuDivider()
            }

            TrackMenuButton(
                title = stringResource(if (track.addedToFavorite) R.string.track_menu_remove_from_favorites else R.string.track_menu_add_to_favorites),
                iconRes = if (track.addedToFavorite) R.drawable.ic_star_filled else R.drawable.ic_star,
                clickListener = favoriteClickListener
            )

            TrackMenuDivider()

            // savedOffline is checked before savingOffline, so a track with both set shows delete
            // rather than cancel; save appears only when neither flag is set, and only the delete
            // case gets the alert tint.
            TrackMenuButton(
                title = stringResource(
                    if (track.savedOffline) R.string.track_menu_offline_delete
                    else if (track.savingOffline) R.string.track_menu_offline_cancel
                    else R.string.track_menu_offline_save
                ),
                iconRes = if (track.savedOffline) R.drawable.ic_offline_delete else if (track.savingOffline) R.drawable.ic_offline_stop else R.drawable.ic_offline_start,
                clickListener = saveClickListener,
                tint = if (track.savedOffline) Configuration.colors.alert else Configuration.colors.textPrimary
            )

            // The offline row has no trailing divider, so the separator is added here only when a
            // remove row follows it.
            if (inQueue) {
                TrackMenuDivider()

                TrackMenuButton(
                    title = stringResource(R.string.player_menu_remove_from_queue),
                    iconRes = R.drawable.ic_delete,
                    clickListener = deleteFromQueueListener,
                    tint = Configuration.colors.alert
                )
            }
        }
    }
}

/**
 * Fixed 115dp header row with a 70dp rounded cover, followed by the title and artist in a column.
 */
@Composable
fun TrackMenuInfo(track: Track) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(115.dp)
            .padding(horizontal = paddingCommonSize),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImageWithPlaceholder(
            track.coverUrl,
            Modifier
                .size(70.dp)
                .clip(RoundedCornerShape(cornerRadiusCommon))
        )

        // weight(1f) gives the text column all width left after the cover and its start padding.
        Column(
            modifier = Modifier
                .padding(start = paddingCommonSize)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = track.title,
                modifier = Modifier.fillMaxWidth(),
                color = Configuration.colors.textPrimary,
                style = h3
            )
            Text(
                text = track.artist.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = paddingExtraSmallSize),
                color = Configuration.colors.textSecondary,
                style = base
            )
        }
    }
}

/**
 * Builds a 64dp action row where tint colors both label and icon. Because clickable comes before
 * padding, the whole row, padding included, is the touch target.
 */
@Composable
fun TrackMenuButton(
    title: String,
    @DrawableRes iconRes: Int,
    clickListener: () -> Unit,
    tint: Color = Configuration.colors.textPrimary
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(onClick = clickListener)
            .padding(
                start = paddingBigSize,
                end = paddingCommonSize
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(end = paddingCommonSize),
            color = tint,
            style = h3
        )
        // The icon has no content description; the row's text already names the action for
        // accessibility services.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(iconCommonSize),
            tint = tint
        )
    }
}

/**
 * Full-width 1dp separator drawn in the theme's divider color.
 */
@Composable
fun TrackMenuDivider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Configuration.colors.divider)
    )
}
