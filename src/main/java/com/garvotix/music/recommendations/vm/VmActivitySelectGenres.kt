/*
 * Runs the two-step choice of the user's preferences. On creation it fetches all genres and the
 * saved preferences together, preselects the saved ids and shows the genre screen.
 * sendSelectedGenres fetches the artists of the selected genres and moves to the artist screen.
 * acceptSelectedArtists then sends both id lists. Each step sets state before its request, and any
 * failure ends the flow through result instead of state, so state is left at its PREPARING or
 * COMPLETING value. After a successful send, launchRecommendationRefresh broadcasts the refresh
 * action that VmFragmentRecommendations listens for.
 */
package com.garvotix.music.recommendations.vm

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.entity.Category
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.logging.logError
import com.garvotix.music.recommendations.ui.ActivitySelectGenres.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The choice of the user's genres, then of the artists of those genres, sent as the user's preferences
 * for the recommendations.
 */
class VmActivitySelectGenres(app: Application) : AndroidViewModel(app), KoinComponent {

    enum class Screen { NONE, SELECT_GENRES, SELECT_ARTISTS }

    enum class State { PREPARING_GENRES, PREPARING_ARTISTS, COMPLETING, READY }

    private val bm: LocalBroadcastManager by inject()

    val currentScreen = MutableLiveData(Screen.NONE)
    val result = MutableLiveData(Result.STARTED)
    val state = MutableLiveData(State.PREPARING_GENRES)

    val genres = MutableLiveData<ArrayList<Category>>(ArrayList())
    val selectedGenres = MutableLiveData<ArrayList<Int>>(ArrayList())
    val artists = MutableLiveData<ArrayList<People>>(ArrayList())
    val selectedArtists = MutableLiveData<ArrayList<Int>>(ArrayList())

    init {
        viewModelScope.launch {
            try {
                // Both requests run one after the other on the IO dispatcher, and the pair is
                // unpacked on the main thread.
                val (allGenres, preferences) = withContext(Dispatchers.IO) { API.getGenres() to API.getPreferences() }
                genres.value = allGenres
                // A preferences map missing the genres or peoples key gives an empty selection.
                selectedGenres.value = ArrayList(preferences["genres"].orEmpty())
                selectedArtists.value = ArrayList(preferences["peoples"].orEmpty())
                state.value = State.READY
                currentScreen.value = Screen.SELECT_GENRES
            } catch (e: Exception) {
                logError(e)
                // On failure, state stays PREPARING_GENRES and the screen stays NONE.
                result.value = Result.CANNOT_GET_PREFERENCES
            }
        }
    }

    /** Selects or unselects the genre (or artist) [id]; gives back whether it is now selected. */
    fun switchSelection(id: Int, isArtist: Boolean): Boolean {
        val data = if (isArtist) selectedArtists else selectedGenres
        // The list is copied, and a new list is assigned, so observers get a new value each time.
        // With [3, 5] selected, id 5 is removed and the call returns false; id 7 is added and the
        // call returns true.
        val selected = ArrayList(data.value.orEmpty())
        val nowSelected = !selected.remove(id)
        if (nowSelected) selected.add(id)
        data.value = selected
        return nowSelected
    }

    /** The genres are chosen: loads their artists and goes on to the choice of the artists. */
    fun sendSelectedGenres() {
        // Set at once, before the request starts. The genre ids are read when the coroutine runs.
        state.value = State.PREPARING_ARTISTS
        viewModelScope.launch {
            try {
                val genreIds = selectedGenres.value.orEmpty()
                artists.value = withContext(Dispatchers.IO) { API.getPeoplesByGenres(genreIds) }
                state.value = State.READY
                currentScreen.value = Screen.SELECT_ARTISTS
            } catch (e: Exception) {
                logError(e)
                result.value = Result.CANNOT_GET_PEOPLE_BY_GENRES
            }
        }
    }

    /** The artists are chosen: sends the genres and artists as the user's preferences. */
    fun acceptSelectedArtists() {
        state.value = State.COMPLETING
        viewModelScope.launch {
            try {
                val genreIds = selectedGenres.value.orEmpty()
                val artistIds = selectedArtists.value.orEmpty()
                // Both lists are sent in one request, and an empty list is sent as is.
                withContext(Dispatchers.IO) { API.setPreferences(genreIds, artistIds) }
                state.value = State.READY
                result.value = Result.SUCCESS
            } catch (e: Exception) {
                logError(e)
                result.value = Result.CANNOT_SEND_PREFERENCES
            }
        }
    }

    /** Asks the recommendations to load again, for the preferences just chosen. */
    fun launchRecommendationRefresh() {
        // The receiver in VmFragmentRecommendations answers this action with a forced refresh.
        bm.sendBroadcast(Intent(VmFragmentRecommendations.ACTION_REFRESH_RECOMMENDATIONS))
    }
}
