/*
 * Wraps a source flow so that collecting it emits one Country per source value, with
 * CodeCountryCollector doing the mapping from the same prefs.
 */
package com.garvotix.music.core.data.legacy

import com.garvotix.music.entity.authEntities.CountriesEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrefsObserveCodeCountryInlinedMapClosure(private val source: Flow<*>, private val prefs: Prefs) :
    Flow<CountriesEntity.Country> {

    override suspend fun collect(collector: FlowCollector<CountriesEntity.Country>) {
        source.collect(CodeCountryCollector(collector, prefs))
    }
}
