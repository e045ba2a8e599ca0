/*
 * Wraps the header arguments in a composable lambda object that, when invoked, draws
 * TrackListPageTop with the stored title and listeners and an inverted alpha.
 */
package kz.meltetra.music.app.ui.screens.toptracksall

import androidx.compose.runtime.Composable
import kz.meltetra.music.app.ui.screens.TrackListPageTop

/**
 * Красивый шортеркат для рисования хедера
 */
internal class TopTracksScreenTopTracksScreenContentClosure1x1x1(
    private val title: String,
    private val titleAlpha: Float,
    private val shuffleClickListener: () -> Unit,
    private val moreClickListener: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Alpha is inverted: a titleAlpha of 0 gives full opacity 1, and a titleAlpha of 1 hides
        // the header.
        TrackListPageTop(
            title = title,
            alpha = 1 - titleAlpha,
            shuffleClickListener = shuffleClickListener,
            moreClickListener = moreClickListener
        )
    }
}
