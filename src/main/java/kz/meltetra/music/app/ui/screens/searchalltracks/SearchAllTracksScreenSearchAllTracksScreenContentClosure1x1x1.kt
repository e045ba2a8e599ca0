/*
 * Wraps the track list header as a composable lambda that fades in as the title fades out: alpha
 * is 1 minus titleAlpha, so a titleAlpha of 0.25 draws the header at 0.75.
 */
package kz.meltetra.music.app.ui.screens.searchalltracks

import androidx.compose.runtime.Composable

import kz.meltetra.music.app.ui.screens.TrackListPageTop

internal class SearchAllTracksScreenSearchAllTracksScreenContentClosure1x1x1(
    private val title: String,
    private val titleAlpha: Float,
    private val shuffleClickListener: () -> Unit,
    private val moreClickListener: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TrackListPageTop(
            title = title,
            description = null,
            alpha = 1f - titleAlpha,
            shuffleClickListener = shuffleClickListener,
            moreClickListener = moreClickListener
        )
    }
}
