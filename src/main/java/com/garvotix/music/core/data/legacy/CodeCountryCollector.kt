/*
 * Re-reads country name, phone code and language from prefs whenever the upstream emits, and
 * passes a fresh Country downstream.
 */
package com.garvotix.music.core.data.legacy

import com.garvotix.music.entity.authEntities.CountriesEntity

import kotlinx.coroutines.flow.FlowCollector

class CodeCountryCollector(
    private val collector: FlowCollector<CountriesEntity.Country>,
    private val prefs: Prefs
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Values that are not Trigger, including null, make this cast throw.
        val trigger = value as Trigger
        val code = prefs.userCountryName
        val code2 = prefs.userPhoneNumberCodeCountry
        val lang = prefs.language

        val country = CountriesEntity.Country(lang, code, code2)

        collector.emit(country)
    }
}
