/*
 * Copies the music catalog from a remote service into the local database and serves two direct
 * network reads. syncSelectionGroup fetches showcases for the language held in prefs and deletes
 * local showcases missing from the response. For each showcase it then rewrites the showcase's
 * selection links, stores the selections and the showcase itself, and, for day-album and chart
 * templates, pulls the first selection's tracks through syncSelectionTracks. syncSelectionTracks
 * stores tracks, track-artist links, ordered track-selection links and artists. getSelectionTrack
 * and getRadioList return network data without writing to the database.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.enums.CrashlyticsKeys
import com.garvotix.music.core.standalone.utils.enums.saveToCrashlytics
import com.garvotix.music.core.standalone.utils.enums.TypeRenderSelection
import com.garvotix.music.db.dao.ArtistDao
import com.garvotix.music.db.dao.CatalogDao
import com.garvotix.music.db.dao.SelectionDao
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.entity.SelectionEntity
import com.garvotix.music.db.relation.ShowCasesAndSelectionsEntityRef
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndSelectionsEntityRef
import com.garvotix.music.entity.catalogEntities.SelectionTracksEntity
import com.garvotix.music.network.api.CatalogRetrofitApi
import com.garvotix.music.repository.api.CatalogApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class CatalogApiImpl(
    val prefs: Prefs,
    private val catalogDao: CatalogDao,
    private val tracksDao: TracksDao,
    private val artistDao: ArtistDao,
    private val selectionDao: SelectionDao,
    private val appEntitiesMapper: AppEntitiesMapperApi,
    private val trackLocalDataSource: ITrackLocalDataSource,
    serviceApi: ServiceApi,
) : CatalogApi, KoinComponent {

    /**
     * Built once at construction from serviceApi; every request below goes through it and passes
     * prefs.language.
     */
    private val service: CatalogRetrofitApi = serviceApi.createService(klass = CatalogRetrofitApi::class.java)
    override suspend fun syncSelectionGroup() {
        val selectionGroupResponse = service.getSelectionGroup(
            language = prefs.language
        )

        // удаляем шоукейсы из базы, которых нет в пришедшем с сервера массиве
        val dbShowCases = catalogDao.getAllShowCases().map { it.showCaseEntity.showCaseId }
        val serverShowCases = selectionGroupResponse.data.showCase.map { it.id }
        // Example: local ids [1, 2, 3] and server ids [2, 3, 4] give [1] to delete; 2, 3 and 4 are
        // all written by the loop below.
        val forDeleteShowCases = dbShowCases.filterNot { serverShowCases.contains(it) }

        catalogDao.deleteShowcasesByIds(forDeleteShowCases)

        selectionGroupResponse.data.showCase.forEach { showCaseItem ->
            val refShowCase2Selection = mutableListOf<ShowCasesAndSelectionsEntityRef>()
            val selectionEntities = mutableListOf<SelectionEntity>()
            // Position is the index in server order, so the third selection gets position 2; when
            // selections is null, both lists are passed on empty.
            showCaseItem.selections?.forEachIndexed { indexSelection, selectionItem ->
                refShowCase2Selection.add(
                    ShowCasesAndSelectionsEntityRef(
                        position = indexSelection,
                        showCaseId = showCaseItem.id,
                        selectionId = selectionItem.id
                    )
                )
                selectionEntities.add(appEntitiesMapper.mapShowCaseSelectionDtoToSelectionEntity(selectionItem))
            }

            tracksDao.replaceShowCaseWithSelections(
                showCaseId = showCaseItem.id,
                showCaseSelections = refShowCase2Selection
            )

            selectionDao.insertAll(selectionEntities)

            catalogDao.insert(appEntitiesMapper.mapShowCaseApiEntityToShowCaseDB(showCaseItem))

            // Computed once because it both selects the showcase for track loading and tells the
            // track store that these are chart tracks.
            val isChartSelections = showCaseItem.templateTypeId == TypeRenderSelection.SELECTION_CHART_TRACKS.value

            // загружаем треки первой подборки только для шоукейсов альбома дня и чартов
            if (
                showCaseItem.templateTypeId == TypeRenderSelection.SELECTION_DAY_ALBUM.value
                || isChartSelections
            ) {
                // Only the first selection of the showcase is loaded, and a showcase with no
                // selections loads nothing.
                showCaseItem.selections?.firstOrNull()?.let {
                    syncSelectionTracks(
                        selectionId = it.id,
                        isChartSelection = isChartSelections
                    )
                }
            }
        }
        // Reached only after every showcase has been processed; an exception in any step above
        // leaves the previous timestamp in prefs and Crashlytics.
        val currentTimeMillis = System.currentTimeMillis()
        prefs.catalogLastUpdatedTime = currentTimeMillis
        saveToCrashlytics(CrashlyticsKeys.CATALOG_LAST_UPDATED_TIME, currentTimeMillis)
    }

    override suspend fun syncSelectionTracks(selectionId: Int, isChartSelection: Boolean) {
        val tracksResponse = getSelectionTrack(selectionId)

        val refArtistTracks = mutableListOf<TracksAndArtistsEntityRef>()
        val refTrackSelections = mutableListOf<TracksAndSelectionsEntityRef>()
        val artists = mutableListOf<ArtistEntity>()

        // The loop index becomes indexSelection, keeping the server's track order within the
        // selection.
        tracksResponse.tracks.forEachIndexed { index, tracksItem ->
            tracksItem.artistsMap.forEach { entryArtist ->
                refArtistTracks.add(
                    TracksAndArtistsEntityRef(
                        trackId = tracksItem.id,
                        artistId = entryArtist.key
                    )
                )
                // One entry is added per track-artist pair, so an artist on several tracks appears
                // several times in this list; the third field is always null here.
                artists.add(ArtistEntity(entryArtist.key, entryArtist.value, null))
            }

            refTrackSelections.add(
                TracksAndSelectionsEntityRef(
                    indexSelection = index,
                    trackId = tracksItem.id,
                    selectionId = selectionId
                )
            )
        }

        // Each response track is mapped to a database row, and the chart flag from the caller goes
        // along with the tracks.
        trackLocalDataSource.insertAll(
            tracks = tracksResponse.tracks.map { appEntitiesMapper.mapSelectionTracksApiEntityToTrackDB(it) },
            isChartTracks = isChartSelection,
        )

        tracksDao.insertAllTracksAndArtists(refArtistTracks)
        // The selection's existing track links are swapped for the freshly built, ordered list.
        tracksDao.replaceSelectionWithTracks(selectionId, refTrackSelections)
        artistDao.insertAllOrIgnore(artists)
    }

    override suspend fun getSelectionTrack(selectionId: Int): SelectionTracksEntity {
        return service.getSelectionTrack(
            selectionId = selectionId,
            language = prefs.language
        ).data
    }

    override suspend fun getRadioList(): List<Station> {
        // The radio stations are read from the "radio" key of the response map; a missing key
        // yields an empty list rather than null.
        return service.getRadioList(language = prefs.language).data["radio"]
            ?.map { appEntitiesMapper.mapRadioStationDtoToStationModel(it) }
            ?: emptyList()
    }
}
