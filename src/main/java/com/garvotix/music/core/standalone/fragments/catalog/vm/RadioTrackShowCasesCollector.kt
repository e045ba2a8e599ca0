/*
 * For each emitted track list, flags tracks inside day-album and chart-track show cases as
 * selected when their id was emitted; other show cases pass through untouched.
 */
package com.garvotix.music.core.standalone.fragments.catalog.vm

import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.core.standalone.utils.enums.TypeRenderSelection
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.flow.FlowCollector

class RadioTrackShowCasesCollector(
    private val collector: FlowCollector<List<ShowCase>>,
    private val showCases: List<ShowCase>
) : FlowCollector<List<Track>> {

    override suspend fun emit(value: List<Track>) {
        // The ids are gathered once per emission, and contains then scans this list for each
        // track.
        val items: List<Int> = value.map { it.id }
        val result: List<ShowCase> = showCases.map {
            if (it.templateTypeId == TypeRenderSelection.SELECTION_DAY_ALBUM.value ||
                it.templateTypeId == TypeRenderSelection.SELECTION_CHART_TRACKS.value) {
                // filterIsInstance removes non-Track elements from these show cases. For emitted
                // ids [5] and tracks 5 and 7, track 5 becomes selected and track 7 is set to
                // false.
                it.copy(iShowCaseElements = it.iShowCaseElements.filterIsInstance<Track>().map {
                    it.copy(isSelected = items.contains(it.id))
                })
            } else it
        }
        collector.emit(result)
    }

}
