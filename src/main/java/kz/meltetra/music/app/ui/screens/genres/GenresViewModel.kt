/*
 * Loads the whole genre list once per view model and routes taps to genre details. The first show
 * fetches the genres; later shows keep the cached list. If there is no network before any data, or
 * the request fails, the user is sent to the no-network or error screen. A tap without network
 * only posts a snackbar.
 */
package kz.meltetra.music.app.ui.screens.genres

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.GenresContentInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class GenresViewModel(
    private val contentInteractor: GenresContentInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
    observerInteractor: PlayerObserverInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    controlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor
) : BasePlayerViewModel(
    observerInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    controlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager
) {

    private val genresDataInternal = MutableLiveData<List<Genre>?>()
    val genresData: LiveData<List<Genre>?> = genresDataInternal

    override fun onScreenShown() {
        super.onScreenShown()
        loadGenres()
    }

    private fun loadGenres() {
        // Any non-null value, even an empty list, counts as loaded, so an empty result is not
        // requested again.
        if (genresDataInternal.value != null) {
            return
        }

        // Checked only when a fetch is needed, so cached genres stay on screen offline.
        if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
            return
        }

        executeSingle(
            single = contentInteractor.getGenres(),
            onSuccessAction = { genres -> genresDataInternal.value = genres },
            onErrorAction = { navigator.navigateToError() },
        )
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    fun onGenreClicked(genre: Genre) {
        // Offline taps stay on this screen and only post the no-internet message.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        navigator.navigateToGenreDetails(genre.id)
    }
}
