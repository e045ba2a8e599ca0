/*
 * Maps a list index to contentType(items[index]); an out-of-range index throws
 * IndexOutOfBoundsException.
 */
package kz.meltetra.music.app.ui.screens

import kz.meltetra.music.domain.entity.Track

class TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x3(
    private val contentType: (Track) -> Any?,
    private val items: List<Track>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
