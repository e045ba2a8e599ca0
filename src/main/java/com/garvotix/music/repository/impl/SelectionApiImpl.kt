/*
 * Fetches one selection from the network with the stored auth token and language, then writes it
 * to the local database. The class builds the Retrofit service once at construction. Each load
 * runs fetch, map and insert in one suspend call. If the request throws, nothing is written,
 * because every insert comes after it.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.ArtistDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndSelectionsEntityRef
import com.garvotix.music.network.api.SelectionRetrofitApi
import com.garvotix.music.repository.api.SelectionApi
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import org.koin.core.component.KoinComponent

class SelectionApiImpl(
    val prefs: Prefs,
    private val selectionDaoApi: SelectionDaoApi,
    private val dbMappersApi: DBMappersApi,
    private val tracksDaoApi: TracksDaoApi,
    private val artistDaoApi: ArtistDaoApi,
    private val localTrackDataSource: ITrackLocalDataSource,
    serviceApi: ServiceApi
) : SelectionApi, KoinComponent {

    private val service = serviceApi.createService(SelectionRetrofitApi::class.java)

    override suspend fun loadSelectionById(selectionId: Int) {
        val jwt = prefs.jwtTokenAuth
        val lang = prefs.language
        val data = service.getSelectionById(
            jwtToken = jwt,
            selectionId = selectionId,
            language = lang
        )

        // Join rows are gathered here first and written together after the entity inserts.
        val artistsRef = mutableListOf<TracksAndArtistsEntityRef>()
        val selectionRef = mutableListOf<TracksAndSelectionsEntityRef>()
        val selection = dbMappersApi.mapSelectionApiToSelectionDB(
            id = selectionId,
            selection = data.data
        )

        val tracks = data.data.tracks.map {
            dbMappersApi.mapSelectionTracksApiToTracks(it)
        }

        // The index is the track's position in the response and is saved as its order in the
        // selection, so the third track gets index 2.
        data.data.tracks.forEachIndexed { index, t ->
            selectionRef.add(TracksAndSelectionsEntityRef(index, t.id, selectionId))
            // A track whose artistIds is null gets no track-artist rows.
            t.artistIds?.forEach {
                artistsRef.add(TracksAndArtistsEntityRef(t.id, it))
            }
        }

        val artists = data.data.artists.map {
            ArtistEntity(
                it.id,
                it.getName(),
                it.getCoverUrl()
            )
        }

        // Artists and tracks are inserted before the join rows that refer to them, and the
        // selection row is inserted last.
        artistDaoApi.insertAllWithIgnore(artists)
        localTrackDataSource.insertAll(tracks = tracks, false)

        tracksDaoApi.insertTrackWithArtists(artistsRef)
        tracksDaoApi.replaceSelectionWithTracks(selectionId, selectionRef)

        selectionDaoApi.insert(selection)
    }
}
