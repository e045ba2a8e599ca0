/*
 * Supplies a Comparator for sorting SelectionWithTracks records, for example with sortedWith.
 */
package com.garvotix.music.app_entities.mappers.impl

import com.garvotix.music.db.relation.SelectionWithTracks

// Orders selections by their stored position
class AppEntitiesMapperImplMapShowCaseDBEntityToShowCaseInlinedSortedByClosure : Comparator<SelectionWithTracks> {
    override fun compare(left: SelectionWithTracks, right: SelectionWithTracks): Int {
        // compareValues sorts in ascending order and puts a null position before any value.
        return compareValues(left.selectionDB.position, right.selectionDB.position)
    }
}
