package com.garvotix.music.core.standalone.fragments.auth.ui.auth_county_code

import com.garvotix.music.entity.authEntities.CountriesEntity

/**
 * A country of the phone code list and whether it is the chosen one.
 */
data class CountryItem(
    val id: String,
    val data: CountriesEntity.Country,
    val isSelect: Boolean,
)
