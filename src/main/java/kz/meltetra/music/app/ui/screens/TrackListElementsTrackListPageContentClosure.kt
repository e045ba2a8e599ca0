/*
 * Shared singleton track handler that ignores its track and does nothing.
 */
package kz.meltetra.music.app.ui.screens

import kz.meltetra.music.domain.entity.Track

internal object TrackListElementsTrackListPageContentClosure : (Track) -> Unit {
    override fun invoke(it: Track) = Unit
}
