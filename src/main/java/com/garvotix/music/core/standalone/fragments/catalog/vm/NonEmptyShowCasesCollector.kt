/*
 * Drops show cases that have no elements, inserts the view model's radio show case if one is set,
 * and forwards the resulting list.
 */
package com.garvotix.music.core.standalone.fragments.catalog.vm

import com.garvotix.music.app_entities.ShowCase

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyShowCasesCollector(
    private val collector: FlowCollector<List<ShowCase>>,
    private val model: CatalogViewModel
) : FlowCollector<List<ShowCase>> {

    override suspend fun emit(value: List<ShowCase>) {
        val filteredItems: MutableList<ShowCase> =
            value.filter { it.iShowCaseElements.isNotEmpty() }.toMutableList()
        // This is read on every emission, so a radio show case set later appears from the next
        // emitted list.
        val radioShowCase = model.radioShowCase
        // Radio show case goes to the third position when the list is long enough
        if (radioShowCase != null) {
            // A lastIndex above 1 means at least three items: [a,b,c] becomes [a,b,radio,c], while
            // [a,b] becomes [a,b,radio].
            if (filteredItems.lastIndex > 1) filteredItems.add(2, radioShowCase)
            else filteredItems.add(radioShowCase)
        }
        collector.emit(filteredItems)
    }
}
