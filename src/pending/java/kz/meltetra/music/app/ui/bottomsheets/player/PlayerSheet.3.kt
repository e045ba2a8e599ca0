package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.AsyncImageWithPlaceholder
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.paddingSmallSize
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo

private val controlsPanelHeight = 56.dp


@Composable
private fun PlayerControl(
    @DrawableRes iconRes: Int,
    clickListener: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tintColor: Color = Configuration.colors.backgroundDependedTextColor
) {
    Icon(
        modifier = modifier
            .size(controlsPanelHeight)
            .clip(CircleShape)
            .clickable(enabled, onClick = clickListener)
            .alpha(if (enabled) 1f else 0.4f)
            .padding(10.dp),
        painter = painterResource(id = iconRes),
        contentDescription = null,
        tint = tintColor
    )
}

@Composable
private fun PlayerTrackInfo(
    isLight: Boolean,
    track: Track?,
    trackInfo: TrackInfo?,
    stream: Flow? = null,
    modifier: Modifier = Modifier
) {
    val color = if (isLight) Configuration.colors.backgroundDependedLightTextColor
    else Configuration.colors.backgroundDependedTextColor
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {

        AsyncImageWithPlaceholder(
            trackInfo?.bigCoverUrl,
            modifier = Modifier
                .padding(top = paddingSmallSize)
                .fillMaxWidth(0.61F)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))
        )

        Text(
            text = track?.title.orEmpty(),
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .padding(horizontal = paddingCommonSize),
            color = color,
            style = h1,
            textAlign = TextAlign.Center
        )

        Text(
            text = getSubLabel(track, stream),
            modifier = Modifier
                .padding(top = paddingExtraSmallSize)
                .fillMaxWidth()
                .padding(horizontal = paddingCommonSize)
                .alpha(0.4F),
            color = color,
            style = h3,
            textAlign = TextAlign.Center
        )
    }
}

private fun getSubLabel(track: Track?, stream: Flow?): String {
    val trackArtistName = track?.artist?.title
    val streamName = stream?.title
    if (trackArtistName.isNullOrEmpty() && streamName.isNullOrEmpty()) return ""
    return if (!streamName.isNullOrEmpty()) {
        if (!trackArtistName.isNullOrEmpty()) "$trackArtistName • $streamName" else streamName
    } else trackArtistName!!
}
