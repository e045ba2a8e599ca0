/*
 * Composable lambda that draws the recommendations page header through TrackListPageTop, passing
 * the title, description and click handlers unchanged.
 */
package kz.meltetra.music.app.ui.screens.recommendations

import androidx.compose.runtime.Composable
import kz.meltetra.music.app.ui.screens.TrackListPageTop

internal class RecommendationsScreenRecommendationsScreenContentClosure1x1x1(
    private val titleAlpha: Float,
    private val hasRecommendations: Boolean?,
    private val title: String,
    private val shuffleClickListener: () -> Unit,
    private val moreClickListener: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        TrackListPageTop(
            title = title,
            description = getPageDescription(hasRecommendations),
            alpha = 1.0f - titleAlpha,
            shuffleClickListener = shuffleClickListener,
            moreClickListener = moreClickListener
        )
    }
}
