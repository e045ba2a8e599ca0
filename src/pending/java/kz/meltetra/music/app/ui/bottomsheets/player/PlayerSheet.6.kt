package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.haze
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.domain.entity.Track

private val bottomPanelHeight = 68.dp

@Composable
private fun PlayerQueue(
    isLight: Boolean,
    currentTrack: Track?,
    queue: List<Track>,
    itemClickListener: (Track) -> Unit,
    moreClickListener: (Track) -> Unit,
    hazeState: HazeState,
) {
    val textColor =
        (if (isLight) Configuration.colors.backgroundDependedLightTextColor else Configuration.colors.backgroundDependedTextColor)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .haze(hazeState),
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.player_queue),
            color = textColor,
            textAlign = TextAlign.Center,
            style = h3,
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                top = 14.dp,
                bottom = bottomPanelHeight
            ),
        ) {
            if (queue.isNotEmpty()) {
                items(queue) { track ->
                    TrackItem(
                        track = track,
                        dividerColor = if (isLight) {
                            Configuration.colors.brandBlue
                        } else {
                            Configuration.colors.border
                        },
                        itemClickListener = {
                            itemClickListener(track)
                        },
                        moreClickListener = {
                            moreClickListener(track)
                        },
                        isLight = isLight,
                        showLastDivider = track != queue.last(),
                        isSelected = track.id == currentTrack?.id,
                    )
                }
            }
        }
    }
}

private fun calculateLight(color: Color): Boolean {
    val luminance = (color.red * 0.2126f) + (color.green * 0.7152) + (color.blue * 0.0722)
    return luminance >= 0.6f
}

private fun String.toComposeColor(): Color? {
    return try {
        Color(this.toColorInt())
    } catch (e: Exception) {
        null
    }
}
