/*
 * Forwards each emitted show-case list downstream only after the view model's
 * transformShowCaseItems has processed it.
 */
package com.garvotix.music.core.standalone.fragments.catalog.vm

import com.garvotix.music.app_entities.ShowCase

import kotlinx.coroutines.flow.FlowCollector

class TransformedShowCasesCollector(
    private val collector: FlowCollector<List<ShowCase>>,
    private val model: CatalogViewModel
) : FlowCollector<List<ShowCase>> {
    override suspend fun emit(value: List<ShowCase>) {
        collector.emit(model.transformShowCaseItems(value))
    }
}
