/*
 * Stores a title, a fade value and two click callbacks, then renders TrackListPageTop with them
 * when invoked as a composable.
 */
package kz.meltetra.music.app.ui.screens.artistalltracks

import androidx.compose.runtime.Composable

import kz.meltetra.music.app.ui.screens.TrackListPageTop

internal class ArtistAllTracksScreenArtistAllTracksScreenContentClosure1x1x1(
    private val title: String,
    private val titleAlpha: Float,
    private val shuffleClickListener: () -> Unit,
    private val moreClickListener: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The alpha passed on is the inverse of titleAlpha, so a titleAlpha of 0.25 gives the page
        // top an alpha of 0.75.
        TrackListPageTop(
            title = title,
            alpha = 1f - titleAlpha,
            shuffleClickListener = shuffleClickListener,
            moreClickListener = moreClickListener
        )
    }
}
