/*
 * A no-argument action bound to one track, so the caller does not need its own reference. Each
 * time it is invoked, it passes that stored track to trackClickListener.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

import kz.meltetra.music.domain.entity.Track

internal class CollectionTabScreenListenedBlockClosure1x1x1x1(
    private val trackClickListener: (Track) -> Unit,
    private val track: Track
) : () -> Unit {

    override fun invoke() {
        trackClickListener(track)
    }
}
