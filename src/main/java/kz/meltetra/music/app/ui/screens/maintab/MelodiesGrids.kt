/*
 * Renders the main-tab track blocks: a titled header with an optional "all" link above content
 * chosen from a TracksBannerState. NewTracks and TopTracks only pick a title string and hand
 * everything to TracksBlock, which branches on loadState and on the loaded list. Loading shows the
 * header with a spinner, while an error state, null data or an empty list renders nothing, not
 * even the title. Loaded data is laid out as two fixed-height LazyRows inside TracksBlockRoot, and
 * each row gets the whole list, a half-size count, the playing track id and the item click
 * callback.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.RobotoFamily
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.domain.entity.Track

@Composable
fun NewTracks(
    state: TracksBannerState,
    playingTrackId: String?,
    itemClickListener: (Track) -> Unit,
    moreClickListener: () -> Unit
) {
    // The title is resolved from resources during composition; this block and TopTracks differ
    // only in which string they pass.
    val title = stringResource(R.string.tab_main_new_block_title)
    TracksBlock(title, state, playingTrackId, itemClickListener, moreClickListener)
}

@Composable
fun TopTracks(
    state: TracksBannerState,
    playingTrackId: String?,
    itemClickListener: (Track) -> Unit,
    moreClickListener: () -> Unit
) {
    val title = stringResource(R.string.tab_main_top_block_title)
    TracksBlock(title, state, playingTrackId, itemClickListener, moreClickListener)
}

@Composable
private fun TracksBlock(
    title: String,
    state: TracksBannerState,
    playingTrackId: String?,
    itemClickListener: (Track) -> Unit,
    moreClickListener: () -> Unit
) {
    // LOADED is not enough to draw rows: null or empty data falls back to the same empty block as
    // ERROR, so the header disappears too.
    when (state.loadState) {
        BannerLoadState.LOADING -> TracksBlockLoading(title)
        BannerLoadState.ERROR -> TracksBlockError()
        BannerLoadState.LOADED -> {
            val data = state.data
            if (data == null) {
                TracksBlockError()
            } else if (data.isEmpty()) {
                TracksBlockError()
            } else {
                TracksBlockLoaded(
                    title,
                    data,
                    playingTrackId,
                    state.hasMore,
                    itemClickListener,
                    moreClickListener
                )
            }
        }
        else -> {

        }
    }
}

@Composable
private fun TracksBlockLoading(title: String) {
    // hasMore keeps its default of false here, so the "all" link is hidden while loading and only
    // the title and spinner appear.
    TracksBlockRoot(title) {
        CircularProgressIndicator()
    }
}

@Composable
private fun TracksBlockError() {
    // The block shows nothing when its tracks could not be loaded.
}

@Composable
private fun TracksBlockLoaded(
    title: String,
    data: List<Track>,
    playingTrackId: String?,
    hasMore: Boolean,
    itemClickListener: (Track) -> Unit,
    moreClickListener: (() -> Unit)?
) {
    // Overrides the default link text with R.string.all, and forwards hasMore so the link shows
    // only when the state reports more tracks.
    TracksBlockRoot(
        title = title,
        allButtonTitle = stringResource(R.string.all),
        hasMore = hasMore,
        moreClickListener = moreClickListener
    ) {
        // Rounds half the list size up: 5 tracks give 2 + 1 = 3, and 4 tracks give 2 + 0 = 2.
        val halfSize = data.size / 2 + data.size % 2
        // This row has zero bottom padding while the second row pads all sides, so the gap between
        // the two rows is only the second row's top padding.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(196.dp),
            contentPadding = PaddingValues(
                start = paddingCommonSize,
                end = paddingCommonSize,
                bottom = 0.dp,
                top = paddingCommonSize
            ),
            horizontalArrangement = Arrangement.spacedBy(paddingCommonSize),
            content = MelodiesGridsTracksBlockLoadedClosure1x1(data, halfSize, playingTrackId, itemClickListener)
        )
        // Receives the same full list and halfSize as the first row, so both rows depend on
        // halfSize being computed once from the same data.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(196.dp),
            contentPadding = PaddingValues(
                all = paddingCommonSize
            ),
            horizontalArrangement = Arrangement.spacedBy(paddingCommonSize),
            content = MelodiesGridsTracksBlockLoadedClosure1x2(data, halfSize, playingTrackId, itemClickListener)
        )
    }
}

@Composable
fun TracksBlockRoot(
    title: String,
    allButtonTitle: String = stringResource(R.string.tab_main_melodies_block_more),
    hasMore: Boolean = false,
    moreClickListener: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // The top padding separates this block from whatever block is stacked above it on the tab.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = paddingBigSize),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box overlays the title at BottomStart and the link at BottomEnd, so both line up on
        // the header's bottom edge even with different text sizes.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingCommonSize),
            contentAlignment = Alignment.TopStart

        ) {
            Text(
                text = title,
                color = Configuration.colors.textPrimary,
                style = h1,
                modifier = Modifier.align(Alignment.BottomStart)
            )
            if (hasMore) {
                Text(
                    text = allButtonTitle,
                    color = Configuration.colors.accent,
                    style = TextStyle(
                        fontFamily = RobotoFamily,
                        fontWeight = FontWeight.Medium,
                        fontSize = spFromDimens(R.dimen.text_small),

                        ),
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .clickable {
                            // The link stays clickable when no listener is passed; the safe call
                            // then makes a tap do nothing instead of throwing.
                            moreClickListener?.invoke()
                        }
                )
            }
        }
        // The caller's content is drawn below the header, inside the same full-width Column.
        content()
    }
}
