/*
 * Builds and holds the state of the collection tab. Each time the screen is shown it checks the
 * network and asks whether the user is authorized. If so, it fetches favorites, saved and listened
 * pages in parallel and publishes them as one CollectionState through LiveData. After a successful
 * load it subscribes to the offline status of the listened tracks and rewrites that block whenever
 * an update arrives. Track clicks pass a block's items, plus a page loader when more exist, to the
 * base class's onTrackClicked. Most other clicks navigate only when the network is available and
 * otherwise post a no-internet snackbar.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.schedulers.Schedulers

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTabViewModel
import kz.meltetra.music.app.ui.screens.openBrowser
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.ProfileInfo
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.CollectionInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

/**
 * Several constructor dependencies are only forwarded to BaseTabViewModel; the ones kept as
 * properties are also used directly in this class.
 */
class CollectionTabViewModel(
    private val context: Application,
    private val profileInteractor: ProfileInteractor,
    private val collectionInteractor: CollectionInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
    favoriteInteractor: FavoriteInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
) : BaseTabViewModel(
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

    companion object {
        /**
         * Favorites and saved previews both use FAVORITES_COUNT as their page size, while listened
         * uses LISTENED_COUNT.
         */
        private const val FAVORITES_COUNT = 3
        private const val LISTENED_COUNT = 5
    }

    /**
     * Starts in the LOADING state from createInitialCollectionState, so observers get a value
     * before any request finishes.
     */
    private val collectionStateDataInternal = MutableLiveData(createInitialCollectionState())
    val collectionStateData: LiveData<CollectionState> = collectionStateDataInternal
    private val profileDataInternal = MutableLiveData<ProfileInfo>()
    val profileData: LiveData<ProfileInfo> = profileDataInternal

    /**
     * Subscription to the offline status of the listened tracks now on screen; each successful
     * load disposes it and may replace it.
     */
    private var observeOfflineDisposable: Disposable? = null

    /**
     * Runs the base class handling first, then reloads the collection every time the screen is
     * shown.
     */
    override fun onScreenShown() {
        super.onScreenShown()
        loadCollection()
    }

    override fun onProfileLoaded(info: ProfileInfo) {
        profileDataInternal.value = info
    }

    private fun loadCollection() {
        // Without network nothing is requested and the current state is left as it is.
        if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
            return
        }

        val collectionSingle = profileInteractor.isAuthorized()
            .flatMap { isAuthorized ->
                if (isAuthorized) {
                    // zip fails as a whole if any one of the three requests fails. An empty page
                    // yields a null block whatever its totalElements, e.g. zero favorites gives
                    // favoritesBlock = null.
                    Single.zip(
                        collectionInteractor.getFavorites(pageSize = FAVORITES_COUNT)
                            .observeOn(Schedulers.io()),
                        collectionInteractor.getSaved(pageSize = FAVORITES_COUNT)
                            .observeOn(Schedulers.io()),
                        collectionInteractor.getListened(pageSize = LISTENED_COUNT)
                            .observeOn(Schedulers.io()),
                        Function3 { favPage, savedPage, listened ->
                            CollectionContent(
                                favoritesBlock = favPage.content.takeIf { it.isNotEmpty() }?.let { CollectionContentBlock(it, favPage.totalElements) },
                                savedBlock = savedPage.content.takeIf { it.isNotEmpty() }?.let { CollectionContentBlock(it, savedPage.totalElements) },
                                listenedBlock = listened.content.takeIf { it.isNotEmpty() }?.let { CollectionContentBlock(it, listened.totalElements) }
                            )
                        },
                    )
                        .map { CollectionState(CollectionLoadState.LOADED, it) }
                        .onErrorResumeNext {
                            // Only an AppException whose appMessage is ERROR_AUTO_LOGOUT becomes
                            // the UNAUTHORIZED state; every other error reaches onErrorAction.
                            val exception = it as? AppException
                            if (exception?.appMessage == "ERROR_AUTO_LOGOUT") {
                                Single.just(CollectionState(CollectionLoadState.UNAUTHORIZED))
                            } else {
                                Single.error(it)
                            }
                        }
                } else {
                    // A user who is not authorized gets UNAUTHORIZED with no content, and no
                    // collection requests are made.
                    Single.just(CollectionState(CollectionLoadState.UNAUTHORIZED))
                }
            }

        // The old offline subscription is disposed before the new state is set, so updates for a
        // previous track list cannot overwrite it. setupOfflineObserver must run after setValue
        // because it reads the tracks back from the LiveData.
        executeSingle(
            single = collectionSingle,
            onSuccessAction = {
                observeOfflineDisposable?.dispose()
                collectionStateDataInternal.setValue(it)
                setupOfflineObserver()
            },
            onErrorAction = {
                collectionStateDataInternal.value = CollectionState(CollectionLoadState.ERROR)
                navigator.navigateToError()
            }
        )
    }

    private fun setupOfflineObserver() {
        // Returns without subscribing when there is no content or no listened block, as in the
        // UNAUTHORIZED state.
        val currentState = collectionStateDataInternal.value ?: return
        val listenedTracks = currentState.content?.listenedBlock?.items ?: return
        if (listenedTracks.isNotEmpty()) {
            observeOfflineDisposable = executeObservable(
                saveOfflineInteractor.observeTracksOfflineStatus(listenedTracks),
                onNext = { replaceListened(it) }
            )
        }
    }

    /**
     * Replaces only the listened items and keeps totalCount and the other blocks. It does nothing
     * if the listened block is missing by the time an update arrives.
     */
    private fun replaceListened(newListenedTracks: List<Track>) {
        val currentState = collectionStateDataInternal.value ?: return
        val currentContent = currentState.content ?: return
        val currentListenedBlock = currentContent.listenedBlock ?: return
        collectionStateDataInternal.value = currentState.copy(
            content = currentContent.copy(
                listenedBlock = currentListenedBlock.copy(items = newListenedTracks)
            )
        )
    }

    /**
     * Profile, auth and search open only with network; otherwise a no-internet snackbar is posted.
     */
    fun onProfileClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        navigator.navigateToProfile()
    }

    fun onAuthClicked() {
        if (networkManager.isNetworkAvailable()) {
            navigator.navigateToAuth()
        } else {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        }
    }

    fun onSearchClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        navigator.navigateToSearch()
    }

    /**
     * Ignores the click when the current state has no favorites block.
     */
    fun onFavoriteTrackClickListener(track: Track) {
        val block = collectionStateDataInternal.value?.content?.favoritesBlock ?: return
        processTrackClickWithBlock(track, block) { pageSize ->
            collectionInteractor.getFavorites(pageSize = pageSize)
        }
    }

    /**
     * networkCheckRequired defaults to true and is passed unchanged to onTrackClicked.
     */
    private fun processTrackClickWithBlock(
        track: Track,
        block: CollectionContentBlock,
        networkCheckRequired: Boolean = true,
        baseSingleCreator: (pageSize: Int) -> Single<ContentPage<Track>>,
    ) {
        // A loader is built only when block.hasMore is true, and it reduces each ContentPage to
        // its content list. Otherwise pageCreator is null and only the block's items are handed
        // on.
        val pageCreator: ((Int) -> Single<List<Track>>)? =
            if (block.hasMore) { pageSize: Int ->
                baseSingleCreator(pageSize).map { page -> page.content }
            } else null
        onTrackClicked(track, block.items, pageCreator, networkCheckRequired)
    }

    fun onFavoritesMoreClicked() {
        if (networkManager.isNetworkAvailable()) {
            navigator.navigateToFavorites()
        } else {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        }
    }

    /**
     * Saved tracks are played with networkCheckRequired set to false, unlike favorites and
     * listened tracks.
     */
    fun onSavedClicked(track: Track) {
        val block = collectionStateDataInternal.value?.content?.savedBlock ?: return
        processTrackClickWithBlock(track, block, false) { pageSize ->
            collectionInteractor.getSaved(pageSize = pageSize)
        }
    }

    /**
     * Opens the saved list without checking the network.
     */
    fun onSavedMoreClicked() {
        navigator.navigateToSaved()
    }

    /**
     * The items passed on may already carry offline-status updates applied by replaceListened.
     */
    fun onListenedTrackClickListener(track: Track) {
        val block = collectionStateDataInternal.value?.content?.listenedBlock ?: return
        processTrackClickWithBlock(track, block) { pageSize ->
            collectionInteractor.getListened(pageSize = pageSize)
        }
    }

    fun onListenedMoreClicked() {
        if (networkManager.isNetworkAvailable()) {
            navigator.navigateToListened()
        } else {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        }
    }

    /**
     * Opens the link through openBrowser using the application context.
     */
    fun onLinkClicked(link: String) {
        openBrowser(context, link)
    }
}
