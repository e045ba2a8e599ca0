/*
 * Loads artists for a set of genre ids, tracks which ones the user selects, and saves the
 * selection as one comma-joined preference string. loadArtists fills mapArtists and
 * listSelectedArtist from the repository's response, and the artists already in
 * repository.selectedArtists start out selected. selectedArtist then toggles one artist in both
 * collections and posts the map, the clicked position and the count. saveArtists turns the
 * selected genres and artists into strings. loadArtists should run first, because selectedArtist
 * posts nothing until _artistsLiveData holds a map.
 */
package com.garvotix.music.core.standalone.fragments.favorites.vm

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.enums.SearchState
import com.garvotix.music.core.standalone.utils.enums.SelectState
import com.garvotix.music.entity.favoritesEntities.ArtistsEntity
import com.garvotix.music.entity.favoritesEntities.Preferences
import com.garvotix.music.entity.favoritesEntities.SelectedFavoritesEntity
import com.garvotix.music.repository.api.FavoritesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StandaloneSelectArtistsViewModel (private val app: Application,private val repository: FavoritesApi): BaseViewModel(app) {

    /**
     * Keeps selected artists in the order they were selected; saveArtists walks this list, and it
     * must stay in step with mapArtists.
     */
    private val listSelectedArtist = arrayListOf<ArtistsEntity.Artist>()
    /**
     * Insertion order follows the API response. This same instance is posted to _artistsLiveData,
     * so writes through either reference change one object.
     */
    private val mapArtists = linkedMapOf<ArtistsEntity.Artist, SelectState>()

    private val _artistsLiveData = MutableLiveData<HashMap<ArtistsEntity.Artist, SelectState>>()
    val artistsLiveData: LiveData<HashMap<ArtistsEntity.Artist, SelectState>> = _artistsLiveData

    private val _artistsSearchLiveData = MutableLiveData<HashMap<ArtistsEntity.Artist, SelectState>>()
    val artistsSearchLiveData: LiveData<HashMap<ArtistsEntity.Artist, SelectState>> = _artistsSearchLiveData

    private val _artistSelectedCount = MutableLiveData<Int>()
    val artistSelectedCount: LiveData<Int> = _artistSelectedCount

    /**
     * Carries the whole map plus the clicked position, so an observer can refresh just that row.
     */
    private val _artistSelectedList = MutableLiveData<Pair<HashMap<ArtistsEntity.Artist, SelectState>,Int>>()
    val artistSelectedList: LiveData<Pair<HashMap<ArtistsEntity.Artist, SelectState>,Int>> = _artistSelectedList

    private val _searchArtistState = MutableLiveData<SearchState>()
    val searchArtistState: LiveData<SearchState> = _searchArtistState

    private  val _errorSavePreferences = MutableLiveData<SelectedFavoritesEntity.Error?>()
    val errorSavePreferences: LiveData<SelectedFavoritesEntity.Error?> = _errorSavePreferences

    private val _progress  = MutableStateFlow(false)
    val progress : StateFlow<Boolean> = _progress.asStateFlow()

    fun loadArtists(genresIds:ArrayList<Int>) = launchWithHandler {
        val response = repository.getArtists(genresIds)
        // A code of 0 counts as success; any other code posts null. A successful response with no
        // people posts nothing at all.
        if(response.error.code == 0){
            val artistList = response.collection?.people
            if(artistList != null){
                _searchArtistState.postValue(SearchState.SEARCH_SUCCESSFUL)
                var count = 0
                // Example: if selectedArtists holds ids 3 and 7 and both appear in the response,
                // both are marked SELECT and added to the list, and count ends at 2.
                artistList.values.forEach{ artist ->
                    mapArtists[artist] = if (repository.selectedArtists.contains(artist.id)) {
                        count += 1
                        listSelectedArtist.add(artist)
                        SelectState.SELECT
                    } else {
                        SelectState.UNSELECT
                    }
                }
                _artistsLiveData.postValue(mapArtists)
                _artistSelectedCount.postValue(count)
            }
        }else{
            _artistsLiveData.postValue(null)
        }
    }

    fun selectedArtist(artist: ArtistsEntity.Artist, clickedPosition: Int) = launchWithHandler {
        // Membership uses the Artist's equals, so the same artist toggles between selected and
        // unselected on each click.
        if(listSelectedArtist.contains(artist)){
            _artistsLiveData.value?.set(artist, SelectState.UNSELECT)
            mapArtists[artist] = SelectState.UNSELECT
            listSelectedArtist.remove(artist)
        }else{
            _artistsLiveData.value?.set(artist, SelectState.SELECT)
            mapArtists[artist] = SelectState.SELECT
            listSelectedArtist.add(artist)
            // Only selecting logs an analytics event; deselecting does not.
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.FAVORITES_FLOW_ARTIST_PREFERENCES,
                bundleOf(
                    AnalyticsProperty.ARTIST_ID.type to artist.id,
                    AnalyticsProperty.ARTIST_NAME.type to artist.name,
                ))
        }

        // If no map has been set yet, nothing is posted, even though the local collections were
        // still updated.
        _artistsLiveData.value?.let{
            _artistSelectedList.postValue(Pair(it,clickedPosition))
            _artistSelectedCount.postValue(listSelectedArtist.size)
        }

    }

    fun saveArtists(selectedGenres:List<Int>) = launchWithHandler {
        // Progress is false while saving and becomes true only after a save attempt finishes. The
        // early return leaves it false.
        _progress.value = false
        val list = arrayListOf<String>()
        // Example: genres [4, 9] and artist 12 with genreIds [4, 5] give "4", "9", "4:12", which
        // are sent as "4,9,4:12".
        list.addAll(selectedGenres.map { it.toString() })
        // selected artists are stored as "genreId:artistId" for each of their genres that was selected
        listSelectedArtist.forEach { artist ->
            artist.genreIds?.forEach{ artistGenre ->
                if(selectedGenres.contains(artistGenre)){
                    list.add("$artistGenre:${artist.id}")
                }
            }
        }
        // The list can only be empty when no genres were passed, because an artist entry needs one
        // of its genres to be selected.
        if(list.isEmpty()){
            return@launchWithHandler
        }
        val result = repository.saveFavorites(Preferences(list.joinToString(",")))
        // A null result or code 0 posts null, which means no error.
        if (result == null || result.code == 0){
            _errorSavePreferences.postValue(null)
        }else{
            _errorSavePreferences.postValue(result)
        }
        _progress.value = true
    }
}
