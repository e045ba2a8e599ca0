/*
 * Countries are loaded once, when the view model is created, and kept in memory; the visible list
 * is rebuilt from them whenever the search text changes or a country is picked. The selection is
 * not held here: it is read back from Prefs, and an item is selected only when both its phone code
 * and its name match the stored ones.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui.auth_county_code

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.entity.authEntities.CountriesEntity
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.AuthorizeApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The list of countries and their phone codes to choose from, filtered by the typed text;
 * the chosen one is stored as the user's country and phone code.
 */
class AuthCountryCodeViewModel(
    private val authorizeApi: AuthorizeApi,
    private val prefs: Prefs,
) : ViewModel() {

    /**
     * data stays null until the first load succeeds, and stays null if it fails.
     */
    data class ViewState(val data: List<CountryItem>? = null, val searchText: String = "")

    private var countries: List<CountriesEntity.Country> = emptyList()

    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                countries = authorizeApi.authGetCountryCode()
                updateList()
            } catch (e: Exception) {
                // A failed load is only logged; the screen keeps an empty state.
                logError(e)
            }
        }
    }

    fun searchTextChange(text: String) {
        _viewState.update { it.copy(searchText = text) }
        updateList()
    }

    fun selectItem(id: String) {
        // An id matching no loaded country is ignored.
        val country = countries.firstOrNull { idOf(it) == id } ?: return
        prefs.userCountryName = country.name
        prefs.userPhoneNumberCodeCountry = country.phoneCode
        updateList()
    }

    private fun updateList() {
        // The trimmed text matches names case-insensitively or phone codes as a substring; for
        // example "an" keeps every name containing "an" or "AN", and an empty search keeps all.
        val search = _viewState.value.searchText.trim()
        val items = countries
            .filter { search.isEmpty() || it.name.contains(search, ignoreCase = true) || it.phoneCode.contains(search) }
            .map { country ->
                CountryItem(
                    id = idOf(country),
                    data = country,
                    isSelect = country.phoneCode == prefs.userPhoneNumberCodeCountry && country.name == prefs.userCountryName
                )
            }
        _viewState.update { it.copy(data = items) }
    }

    /**
     * The name is joined to the code because a phone code alone can be shared by several
     * countries.
     */
    private fun idOf(country: CountriesEntity.Country) = "${country.phoneCode}|${country.name}"
}
