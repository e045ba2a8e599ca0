/*
 * Maps every track to null; being an object, every use shares this single instance.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import kz.meltetra.music.domain.entity.Track

object PlayerSheetPlayerQueueInvokeInlinedItemsDefaultClosure1x1x1 : (Track) -> Nothing? {

    override fun invoke(track: Track): Nothing? {
        return null
    }

}
