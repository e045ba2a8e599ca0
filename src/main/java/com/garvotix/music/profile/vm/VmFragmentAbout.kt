/*
 * Loads the about texts for the language stored in prefs on the IO dispatcher and reports progress
 * through a LiveData that goes LOADING, then READY or ERROR. The texts are kept in a plain field
 * rather than in LiveData, so a caller reads getHtmlTexts after the state turns READY. Before
 * that, the list is empty or still holds the texts of an earlier load.
 */
package com.garvotix.music.profile.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.logging.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The "about" screen: its three pages (opportunities, questions, terms), loaded in the user's language. */
class VmFragmentAbout(val app: Application, val prefs: Prefs) : AndroidViewModel(app) {

    enum class AboutState {
        LOADING, READY, ERROR
    }

    private val aboutState = MutableLiveData<AboutState>()
    private var htmlTexts: List<String> = emptyList()

    private val bgDispatcher = Dispatchers.IO
    private val uiScope = CoroutineScope(Dispatchers.Main)

    fun getAboutState(): LiveData<AboutState> = aboutState

    fun getHtmlTexts(): List<String> = htmlTexts

    fun loadAbout() = uiScope.launch {
        // A call made while a load is running is dropped, so only one request is ever in flight.
        if (aboutState.value == AboutState.LOADING) return@launch
        aboutState.value = AboutState.LOADING
        try {
            // The request runs on the IO dispatcher. withContext returns to the main thread, so
            // the field and the state are both set there.
            htmlTexts = withContext(bgDispatcher) { API.getAboutTexts(prefs.language) }
            aboutState.value = AboutState.READY
        } catch (e: Exception) {
            logError(e)
            aboutState.value = AboutState.ERROR
        }
    }
}
