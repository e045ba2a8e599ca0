/*
 * Turns a list index into a key by applying the key function to the track there.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import kz.meltetra.music.domain.entity.Track

class PlayerSheetPlayerQueueInvokeInlinedItemsDefaultClosure1x1x2(
    private val key: (item: Track) -> Any?,
    private val items: List<Track>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // An index outside 0 until items.size throws.
        return key(items[index])
    }

}
