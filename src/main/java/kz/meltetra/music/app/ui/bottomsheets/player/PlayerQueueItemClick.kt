/*
 * Binds one queue track to the item-click listener, giving a no-argument handler that passes that
 * track on.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import kz.meltetra.music.domain.entity.Track

internal class PlayerQueueItemClick(
    private val itemClickListener: (track: Track) -> Unit,
    private val track: Track,
) : () -> Unit {

    override fun invoke() {
        itemClickListener(track)
    }

}
