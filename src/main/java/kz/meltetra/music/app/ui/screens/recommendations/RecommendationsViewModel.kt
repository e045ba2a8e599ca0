/*
 * Loads and holds the recommendations page: whether recommendations exist, the track list, and the
 * offline status of those tracks. Each onScreenShown runs loadData. loadData opens the no-network
 * screen only when the device is offline and no tracks are loaded yet. Otherwise it fetches the
 * flag and the page through the base class's executeSingle. A successful page replaces the list
 * and restarts the offline-status subscription for it. The base class reads the list back through
 * getFullList and getCurrentList.
 */
package kz.meltetra.music.app.ui.screens.recommendations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTrackListContentViewModel
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.RecommendationsContentInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class RecommendationsViewModel(
    private val contentInteractor: RecommendationsContentInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    snackbarHelper: SnackbarHelper,
    resourcesManager: ResourcesManager
) : BaseTrackListContentViewModel(
    profileInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    observerInteractor,
    playerControlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager
) {

    /**
     * Offline-status subscription for the list currently shown; each successful page load disposes
     * it before a new one is made.
     */
    private var observeOfflineDisposable: Disposable? = null

    private val hasRecommendationsDataInternal = MutableLiveData<Boolean?>()
    private val tracksDataInternal = MutableLiveData<List<Track>?>()
    private val tracksLoadingDataInternal = MutableLiveData(false)

    val hasRecommendationsData: LiveData<Boolean?> = hasRecommendationsDataInternal
    val tracksData: LiveData<List<Track>?> = tracksDataInternal
    val tracksLoadingData: LiveData<Boolean> = tracksLoadingDataInternal

    /**
     * Before the first page arrives the value is null, so this gives an empty list.
     */
    override fun getFullList(): List<Track> =
        tracksDataInternal.value.orEmpty()

    override fun onScreenShown() {
        super.onScreenShown()
        loadData()
    }

    private fun loadData() {
        // Redirects only when offline with nothing loaded; if a list is already held, it still
        // sends both requests.
        if (!networkManager.isNetworkAvailable() && tracksDataInternal.value == null) {
            navigator.navigateToNoNetwork()
            return
        }
        loadHasRecommendations()
        loadTracks()
    }

    private fun loadHasRecommendations() {
        // Once true, the flag is never fetched again; false or null is fetched again on every
        // show.
        if (hasRecommendationsDataInternal.value == true) return

        executeSingle(
            single = contentInteractor.loadHasRecommendations(),
            onSuccess = { hasRecommendationsDataInternal.value = it }
        )
    }

    private fun loadTracks() {
        // The order inside onSuccessAction matters: the old observer is disposed first so it
        // cannot overwrite the new list with a copy of the old one, then the new list is stored
        // and watched.
        executeSingle(
            single = contentInteractor.loadPage(),
            onSuccessAction = {
                observeOfflineDisposable?.dispose()
                tracksDataInternal.value = it
                setupOfflineObserver()
            },
            onErrorAction = { navigator.navigateToError() }
        )
    }

    private fun setupOfflineObserver() {
        val list = tracksDataInternal.value ?: return
        if (list.isNotEmpty()) {
            // An empty or null list gets no observer. Each status emission republishes a copy of
            // the same list, so LiveData observers redraw with the current offline state.
            observeOfflineDisposable = executeObservable(
                observable = saveOfflineInteractor.observeTracksOfflineStatus(list),
                onNext = { tracksDataInternal.value = list.toList() }
            )
        }
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    override fun getCurrentList(size: Int): List<Track>? {
        // A null loading value counts as still loading, so the list is only returned once it is
        // large enough.
        val isLoading = tracksLoadingDataInternal.value ?: true
        val list = tracksDataInternal.value
        // With 20 tracks and size 30, the result is null while loading and all 20 once loading is
        // false; with size 10 it is the first 10 either way.
        return if (list != null && (list.size >= size || !isLoading)) {
            list.take(size)
        } else {
            null
        }
    }

    override fun getListSingle(size: Int): Single<List<Track>>? = null
}
