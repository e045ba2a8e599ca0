/*
 * Pairs a list of tracks with the total number of tracks available.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

import kz.meltetra.music.domain.entity.Track

data class CollectionContentBlock(val items: List<Track>, val totalCount: Int) {

    /**
     * True only when totalCount exceeds the list size: 5 items with totalCount 12 gives true, and
     * 12 of 12 gives false.
     */
    val hasMore: Boolean
        get() = totalCount > items.size
}
