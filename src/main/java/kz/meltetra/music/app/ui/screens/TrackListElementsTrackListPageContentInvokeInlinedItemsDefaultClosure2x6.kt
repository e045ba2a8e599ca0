/*
 * Adapts the Track key function to index lookups, so index i yields key(items[i]).
 */
package kz.meltetra.music.app.ui.screens

import kz.meltetra.music.domain.entity.Track

class TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x6(
    private val key: (Track) -> Any,
    private val items: List<Track>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
