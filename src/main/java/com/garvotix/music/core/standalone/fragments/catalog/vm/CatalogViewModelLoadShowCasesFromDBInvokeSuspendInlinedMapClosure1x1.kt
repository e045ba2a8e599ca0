/*
 * Wraps a flow of show-case lists so that every list it emits is first passed through the view
 * model's transformShowCaseItems.
 */
package com.garvotix.music.core.standalone.fragments.catalog.vm

import com.garvotix.music.app_entities.ShowCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CatalogViewModelLoadShowCasesFromDBInvokeSuspendInlinedMapClosure1x1(
    private val flow: Flow<List<ShowCase>>,
    private val model: CatalogViewModel
) : Flow<List<ShowCase>> {

    /**
     * Each collect call starts a fresh collection of the wrapped upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<List<ShowCase>>) =
        flow.collect(TransformedShowCasesCollector(collector, model))
}
