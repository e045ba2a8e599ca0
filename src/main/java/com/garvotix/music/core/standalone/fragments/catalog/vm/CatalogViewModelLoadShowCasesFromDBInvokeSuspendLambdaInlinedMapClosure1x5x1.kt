/*
 * Turns a flow of track lists into a flow of show-case lists by re-marking selected tracks in a
 * fixed set of show cases.
 */
package com.garvotix.music.core.standalone.fragments.catalog.vm

import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CatalogViewModelLoadShowCasesFromDBInvokeSuspendLambdaInlinedMapClosure1x5x1(
    private val flow: Flow<List<Track>>,
    private val showCases: List<ShowCase>
) : Flow<List<ShowCase>> {

    /**
     * Each upstream track list yields one downstream list, always rebuilt from the same captured
     * showCases.
     */
    override suspend fun collect(collector: FlowCollector<List<ShowCase>>) =
        flow.collect(RadioTrackShowCasesCollector(collector, showCases))
}
