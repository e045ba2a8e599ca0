/*
 * Draws the track list page top as a composable lambda that passes its title and click listeners
 * through and fades the top against the toolbar title.
 */
package kz.meltetra.music.app.ui.screens.genrealltracks

import androidx.compose.runtime.Composable
import kz.meltetra.music.app.ui.screens.TrackListPageTop

internal class GenreAllTracksScreenGenreAllTracksScreenContentClosure1x1x1(
    val title: String,
    val titleAlpha: Float,
    val shuffleClickListener: () -> Unit,
    val moreClickListener: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The page top fades out as the toolbar title fades in
        TrackListPageTop(
            title = title,
            alpha = 1f - titleAlpha,
            shuffleClickListener = shuffleClickListener,
            moreClickListener = moreClickListener
        )
    }
}
