/*
 * Binds one queue track to the more-button listener, giving a no-argument handler that passes that
 * track on.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import kz.meltetra.music.domain.entity.Track

internal class PlayerQueueMoreClick(
    private val moreClickListener: (track: Track) -> Unit,
    private val track: Track,
) : () -> Unit {

    override fun invoke() {
        moreClickListener(track)
    }

}
