/*
 * Wraps a no-argument composable so it can serve as a lazy-list item body; the LazyItemScope
 * receiver is ignored.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class TrackListElementsTrackListPageContentClosure2x1(
    private val firstItem: @Composable () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        firstItem()
    }
}
