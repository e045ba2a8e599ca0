/*
 * Composable function object that draws the track-list page header, passing the listeners through
 * and choosing the "more" icon from favorites state.
 */
package kz.meltetra.music.app.ui.screens.selectionalltracks

import androidx.compose.runtime.Composable

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.TrackListPageTop

internal class SelectionAllTracksScreenSelectionAllTracksScreenContentClosure1x1x1(
    private val title: String,
    private val titleAlpha: Float,
    private val shuffleClickListener: () -> Unit,
    private val moreClickListener: () -> Unit,
    private val allInFavorites: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        TrackListPageTop(
            title = title,
            alpha = 1f - titleAlpha,
            shuffleClickListener = shuffleClickListener,
            moreClickListener = moreClickListener,
            moreIcon = if (allInFavorites) R.drawable.ic_selection_more else R.drawable.ic_more,
        )
    }
}
