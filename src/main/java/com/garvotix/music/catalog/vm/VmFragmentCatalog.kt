/*
 * Builds the catalogue screen's row list from three sources, each kept in its own field. loadData
 * starts up to four coroutines on viewModelScope. One collects the showcases from the database.
 * One asks the server to sync them. One fetches the radio list, and one fetches the new albums.
 * Whenever a source delivers, it replaces its field and calls publish, which rebuilds every row
 * from all three fields. Rows therefore appear as each source arrives, always in the order
 * showcases, stations, new albums. A failing source is logged and keeps its previous list.
 */
package com.garvotix.music.catalog.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.catalog.adapter.CatalogNewsAdapter
import com.garvotix.music.catalog.adapter.CatalogRadioAdapter
import com.garvotix.music.catalog.adapter.CatalogSelectionsCarouselAdapter
import com.garvotix.music.catalog.adapter.CatalogSelectionsDayalbumAdapter
import com.garvotix.music.catalog.adapter.CatalogSelectionsSliderRectAdapter
import com.garvotix.music.catalog.adapter.CatalogSelectionsSliderSquareAdapter
import com.garvotix.music.core.adapter.FatDividerMultiAdapter
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.data.legacy.entity.Station
import com.garvotix.music.core.standalone.utils.enums.TypeRenderSelection
import com.garvotix.music.db.dao_api.CatalogDaoApi
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.CatalogApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The catalogue's rows: its selection showcases (kept in the database and synced from the server), the radio
 * stations and the new albums, with a divider between rows.
 */
class VmFragmentCatalog(app: Application) : AndroidViewModel(app), KoinComponent {

    private val catalogApi: CatalogApi by inject()
    private val catalogDaoApi: CatalogDaoApi by inject()

    private val items = MutableLiveData<List<Any>>(emptyList())

    private var showCases: List<ShowCase> = emptyList()
    private var stations: List<Station> = emptyList()
    private var newAlbums: List<Album> = emptyList()
    private var showCasesJob: Job? = null

    fun items(): LiveData<List<Any>> = items

    fun loadData() {
        // The guard keeps repeated loadData calls from starting a second database collector, while
        // the sync and the two fetches run again on every call.
        if (showCasesJob == null) {
            showCasesJob = viewModelScope.launch {
                try {
                    // Each emission of the flow replaces the whole showcase list and republishes.
                    catalogDaoApi.getSelectionGroup().collect {
                        showCases = it
                        publish()
                    }
                } catch (e: Exception) {
                    logError(e)
                }
            }
        }
        viewModelScope.launch {
            try {
                // Its result is not used here: showcases reach the list only through the
                // getSelectionGroup collection above.
                catalogApi.syncSelectionGroup()
            } catch (e: Exception) {
                logError(e)
            }
        }
        viewModelScope.launch {
            try {
                // Each radio entry becomes a legacy Station, with the same coverUrl used for both
                // cover and bigcover.
                stations = catalogApi.getRadioList().map {
                    Station().apply {
                        id = it.stationId
                        title = it.name
                        cover = it.coverUrl
                        bigcover = it.coverUrl
                        url = it.streamLink
                        sysName = it.sysName
                    }
                }
                publish()
            } catch (e: Exception) {
                logError(e)
            }
        }
        viewModelScope.launch {
            try {
                // The new-albums call runs on the IO dispatcher, and the result is assigned back
                // on the scope's own dispatcher before publish.
                newAlbums = withContext(Dispatchers.IO) { API.getNewAlbums() }
                publish()
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    private fun publish() {
        val rows = ArrayList<Any>()
        // Only the Selection elements of a showcase are kept, and a showcase with none of them
        // adds no row at all.
        showCases.forEach { showCase ->
            val selections = showCase.iShowCaseElements.filterIsInstance<Selection>()
            if (selections.isEmpty()) return@forEach
            rows.add(
                when (TypeRenderSelection.fromInt(showCase.templateTypeId)) {
                    TypeRenderSelection.SELECTION_CAROUSEL -> CatalogSelectionsCarouselAdapter.SelectionsList(selections)
                    TypeRenderSelection.SELECTION_DAY_ALBUM -> CatalogSelectionsDayalbumAdapter.DayAlbum(showCase.getName(), selections)
                    TypeRenderSelection.SELECTION_SLIDER -> CatalogSelectionsSliderRectAdapter.SelectionsList(showCase.getName(), selections)
                    else -> CatalogSelectionsSliderSquareAdapter.SelectionsList(showCase.getName(), selections)
                }
            )
        }
        // Stations and new albums each add a row only when their list is non-empty.
        if (stations.isNotEmpty()) rows.add(CatalogRadioAdapter.RadioList(stations))
        if (newAlbums.isNotEmpty()) rows.add(CatalogNewsAdapter.AlbumsList(newAlbums))
        // A fat divider goes before every row but the first. For example, rows [A, B, C] become
        // [A, FAT, B, FAT, C], and no rows give an empty list.
        items.value = rows.flatMapIndexed { index, row ->
            if (index == 0) listOf(row) else listOf(FatDividerMultiAdapter.Divider.FAT, row)
        }
    }
}
