package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeChild
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.paddingSemiSmallSize

// The two bottom panels of the player sheet: one blurred over the backdrop, one plain.

private val bottomPanelHeight = 68.dp

@Composable
private fun BlurredPlayerBottomPanel(
    modifier: Modifier = Modifier,
    isLight: Boolean,
    hazeState: HazeState,
    allTracksClicked: () -> Unit,
    moreClicked: () -> Unit
) {
    val backgroundColor = if (isLight) {
        Configuration.colors.backgroundDependedLightTextColor
    } else {
        Configuration.colors.backgroundDependedTextColor
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomPanelHeight)
            .background(Configuration.colors.backgroundDependedTextColor.copy(alpha = 0.1f))
            .hazeChild(hazeState)
    ) {
        Row(
            modifier = modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_list),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 23.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = allTracksClicked)
                    .background(backgroundColor),
                tint = Configuration.colors.accent
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_more),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 23.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = moreClicked)
                    .padding(paddingSemiSmallSize),
                tint = backgroundColor
            )
        }
    }
}

@Composable
private fun SimplePlayerBottomPanel(
    modifier: Modifier = Modifier,
    isLight: Boolean,
    preview: Boolean,
    allTracksClicked: () -> Unit,
    moreClicked: () -> Unit
) {
    val color = if (isLight) {
        Configuration.colors.backgroundDependedLightTextColor
    } else {
        Configuration.colors.backgroundDependedTextColor
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomPanelHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        if (!preview) {
            Icon(
                painter = painterResource(id = R.drawable.ic_list),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 23.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = allTracksClicked)
                    .alpha(alpha = if (isLight) 1f else 0.4f),
                tint = color
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_more),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 23.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = moreClicked)
                    .alpha(alpha = if (isLight) 1f else 0.4f)
                    .padding(paddingSemiSmallSize),
                tint = color
            )
        }
    }
}
