package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.colorTransparent
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingSemiSmallSize
import kz.meltetra.music.domain.entity.TrackOfflineStatus

// The bottom panel of the stream player: the favourite star
// and the offline download control, with its loading state.

private val bottomPanelHeight = 68.dp

@Composable
private fun StreamPlayerBottomPanel(
  isLight: Boolean,
  inFavorite: Boolean,
  offlineStatus: TrackOfflineStatus,
  favoriteClick: () -> Unit,
  savedClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  val textColor = if (isLight) Configuration.colors.backgroundDependedLightTextColor else Configuration.colors.backgroundDependedTextColor
  Row(
    modifier = modifier
      .fillMaxWidth()
      .height(bottomPanelHeight),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Icon(
      painter = painterResource(if (inFavorite) R.drawable.ic_star_filled else R.drawable.ic_star),
      contentDescription = null,
      modifier = Modifier
        .padding(end = 23.dp)
        .size(48.dp)
        .clip(CircleShape)
        .background(if (inFavorite) textColor else colorTransparent)
        .clickable(onClick = favoriteClick)
        .padding(paddingSemiSmallSize),
      tint = if (inFavorite) Configuration.colors.accent else textColor,
    )
    if (offlineStatus == TrackOfflineStatus.LOADING) {
      Box(
        modifier = Modifier
          .padding(start = 23.dp)
          .size(48.dp)
          .clip(CircleShape)
          .background(textColor)
          .clickable(onClick = savedClick)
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
          if (offlineStatus == TrackOfflineStatus.NONE) R.drawable.ic_offline_start else R.drawable.ic_offline_delete,
        ),
        contentDescription = null,
        modifier = Modifier
          .padding(start = 23.dp)
          .size(48.dp)
          .clip(CircleShape)
          .background(if (offlineStatus == TrackOfflineStatus.NONE) colorTransparent else textColor)
          .clickable(onClick = savedClick)
          .padding(paddingSemiSmallSize),
        tint = if (offlineStatus != TrackOfflineStatus.NONE) Configuration.colors.accent else textColor,
      )
    }
  }
}
