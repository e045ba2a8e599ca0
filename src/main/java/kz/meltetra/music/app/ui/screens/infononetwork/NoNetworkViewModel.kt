/*
 * Decides whether the screen offers a jump to saved tracks, and handles its close and go-to-saved
 * actions. Each time the screen is shown, a profile check and a saved-collection check run
 * together through the base class's executeSingle. Their combined result is written to a LiveData
 * the screen observes.
 */
package kz.meltetra.music.app.ui.screens.infononetwork

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.entity.canListen
import kz.meltetra.music.domain.interactor.CollectionInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor

class NoNetworkViewModel(
    private val profileInteractor: ProfileInteractor,
    private val collectionInteractor: CollectionInteractor,
    private val navigator: Navigator
) : RxViewModel() {

    /**
     * Starts false, so the saved-tracks option stays hidden until the check completes.
     */
    private val savedTracksVisibleDataInternal = MutableLiveData<Boolean>(false)
    val savedTracksVisibleData: LiveData<Boolean> = savedTracksVisibleDataInternal

    override fun onScreenShown() {
        super.onScreenShown()
        checkAuthorized()
    }

    // Saved tracks are offered only when the user may listen and has saved tracks
    private fun checkAuthorized() {
        val singleGetAccess = profileInteractor.getProfileInfo(true)
            .map { it.canListen }
            .onErrorReturn { false }
        val singleCheckTracks = collectionInteractor.getSaved(0)
            .map { it.content.isNotEmpty() }
            .onErrorReturn { false }
        // Both sources fall back to false on error, so zip still emits if one request fails;
        // canListen true with empty saved content yields false.
        val singleCheckDownaloded = Single.zip(
            singleGetAccess, singleCheckTracks,
            BiFunction { a: Boolean, b: Boolean -> a && b })
        executeSingle(singleCheckDownaloded,
            {
                savedTracksVisibleDataInternal.value = it
            },
            {
                // Any failure left after those fallbacks also hides the option.
                savedTracksVisibleDataInternal.value = false
            })
    }

    fun onCloseClicked() {
        navigator.goBack()
    }

    fun onGoToSavedClicked() {
        navigator.navigateToSaved(true)
    }
}
