/*
 * Captures one track with itemMoreClickListener, so calling this no-argument function passes that
 * track to that listener.
 */
package kz.meltetra.music.app.ui.screens.search

import kz.meltetra.music.domain.entity.Track

internal class SearchScreenSearchTracksBlockClosure1x1x1x2 internal constructor(
    private val itemMoreClickListener: (Track) -> Unit,
    private val track: Track
) : Function0<Unit> {
    override operator fun invoke() {
        onClick()
    }

    fun onClick() {
        (itemMoreClickListener(track))
    }
}
