/*
 * A no-argument action bound to one track. Each time it is invoked, it hands that stored track to
 * trackMoreClickListener.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

import kz.meltetra.music.domain.entity.Track

internal class CollectionTabScreenListenedBlockClosure1x1x1x2(
    private val trackMoreClickListener: (Track) -> Unit,
    private val track: Track
) : () -> Unit {

    override fun invoke() {
        trackMoreClickListener(track)
    }
}
