/*
 * Sorts album-track links by ascending position; for example, positions 3, 1, 2 become 1, 2, 3.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.db.relation.TracksAndAlbumsEntityRef

import kotlin.comparisons.compareValues

internal class TrackRefPositionComparator: Comparator<TracksAndAlbumsEntityRef> {
    override fun compare(left: TracksAndAlbumsEntityRef, right: TracksAndAlbumsEntityRef): Int {
        return compareValues(left.position, right.position)
    }
}
