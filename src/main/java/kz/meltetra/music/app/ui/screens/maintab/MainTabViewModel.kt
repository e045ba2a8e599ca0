/*
 * Runs the main tab. On each resume it subscribes to the selected language, loads six content
 * sections into separate LiveData states, and then either handles a pending deeplink intent or
 * asks whether to show the notification-permission prompt. Each loader writes LOADED or ERROR into
 * its own section state. Sections other than the top banner skip the request once they are LOADED,
 * and a language change resets selections, flows and genres so they load again. Click handlers run
 * through commonClickAction, which checks the network and, when asked to, the profile's
 * authorization and listening access.
 */
package kz.meltetra.music.app.ui.screens.maintab

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.analytics.FirebaseAnalytics
import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTabViewModel
import kz.meltetra.music.app.ui.screens.openBrowser
import kz.meltetra.music.app.ui.screens.processIntent
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.data.impl.network.mapLanguage
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.ProfileInfo
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.canListen
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.MainTabContentInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SelectLanguageInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor
import kz.meltetra.music.player.interactor.PlayerStreamInteractor

/**
 * ViewModel для главного экрана приложения.
 *
 * Управляет загрузкой и отображением контента следующих секций:
 * - топ-баннер,
 * - подборки,
 * - новые треки,
 * - топ треки,
 * - жанры,
 * - потоки.
 *
 * Особенности:
 *  - Для каждой секции поддерживается собственное состояние загрузки ([PageBannerState]).
 *  - Реализованы lazy-загрузки для "Новых треков" и "Топ треков".
 *  - Обработка интентов при переходе по deeplink.
 *  - Запрос разрешения на уведомления.
 *  - Проверка подключения к сети перед догрузкой данных.
 */
class MainTabViewModel(
    private val context: Context,
    private val selectLanguageInteractor: SelectLanguageInteractor,
    private val contentInteractor: MainTabContentInteractor,
    private val navigator: Navigator,
    private val playerStreamInteractor: PlayerStreamInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    private val playerQueueInteractor: PlayerQueueInteractor,
    private val playerControlInteractor: PlayerControlInteractor,
    playerObserverInteractor: PlayerObserverInteractor,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
    favoriteInteractor: FavoriteInteractor,
) : BaseTabViewModel(
    profileInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    playerObserverInteractor,
    playerControlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager
) {

    /**
     * Limits on section size: flows and genres are cut to these counts after loading, and
     * TRACK_COUNT is the page size requested for new and top tracks.
     */
    companion object {
        private const val FLOW_COUNT = 4
        private const val GENRE_COUNT = 3
        private const val TRACK_COUNT = 12
    }

    /**
     * Cleared only by onRequestPermissionHidden. While it is true, every resume that does not
     * consume an intent asks the interactor again whether to show the prompt.
     */
    private var needRequestPermission = true
    /**
     * Set to false once processIntent reports the intent as handled, so the same intent is not
     * processed again on later resumes.
     */
    private var needCheckIntent = true
    /**
     * Last language received from the observer. It is null until the first emission, so that first
     * emission always counts as a change, and onRbtBannerClicked does nothing while it is null.
     */
    private var language: String? = null

    // Intent, используемый при обработке deeplinks
    var intent: Intent? = null

    // region -------- BANNER STATES --------

    /** Внутренний LiveData для состояния топ-баннера */
    private val topBannerStateDataInternal =
        MutableLiveData(createTopBannerInitialState())

    /** Внутренний LiveData для состояния баннера подборок */
    private val selectionsBannerStateDataInternal =
        MutableLiveData(createSelectionsBannerInitialState())

    /** Внутренний LiveData для новых треков */
    private val newTracksBannerStateDataInternal =
        MutableLiveData(createTracksBannerInitialState())

    /** Внутренний LiveData для потоков */
    private val flowsBannerStateDataInternal =
        MutableLiveData(createFlowsBannerInitialState())

    /** Внутренний LiveData для топовых треков */
    private val topTracksBannerStateDataInternal =
        MutableLiveData(createTracksBannerInitialState())

    /** Внутренний LiveData для жанров */
    private val genresBannerStateDataInternal =
        MutableLiveData(createGenresBannerInitialState())

    /** Нужно ли показывать диалог для запроса разрешений на уведомления */
    private val showNotificationPermissionDataInternal = MutableLiveData(false)

    /**
     * Read-only views handed to the UI. Only this ViewModel writes the internal MutableLiveData
     * behind them.
     */
    val topBannerStateData: LiveData<TopBannerState> = topBannerStateDataInternal
    val selectionsBannerStateData: LiveData<SelectionsBannerState> = selectionsBannerStateDataInternal
    val newTracksBannerStateData: LiveData<TracksBannerState> = newTracksBannerStateDataInternal
    val flowsBannerStateData: LiveData<FlowsBannerState> = flowsBannerStateDataInternal
    val topTracksBannerStateData: LiveData<TracksBannerState> = topTracksBannerStateDataInternal
    val genresBannerStateData: LiveData<GenresBannerState> = genresBannerStateDataInternal
    val showNotificationPermissionData: LiveData<Boolean> = showNotificationPermissionDataInternal

    // endregion

    // region -------- LIFECYCLE --------

    override fun onResume() {
        // The base class runs first, before this screen starts its own subscriptions and intent
        // handling.
        super.onResume()

        // The language subscription starts before checkIntent, so loading and deeplink navigation
        // begin during the same resume.
        setupObservers() // Подписка на изменения языка
        checkIntent()    // Обработка диплинков
    }

    // Подписка на смену языка пользователя
    private fun setupObservers() {
        // Every emission calls loadContent, including one that repeats the current language.
        // Sections already LOADED return early, but the top banner is requested again each time.
        executeObservable(
            selectLanguageInteractor.observeLanguage(),
            onNextAction = { newLanguage ->
                val currentLanguage = language
                language = newLanguage
                if (currentLanguage != newLanguage) {
                    // Example: language goes from A to B, so selections, flows and genres drop
                    // back to their initial states and their LOADED guards no longer skip them.
                    // New and top tracks are not reset and keep the tracks loaded under A.
                    resetLanguageContent()
                }
                loadContent()
            },
            resumeOnly = true
        )
    }

    // При смене языка сбрасываем данные (они должны загрузиться под новый язык)
    private fun resetLanguageContent() {
        // These three sections depend on the language. Only their states are replaced here; the
        // requests start in the loadContent call that follows.
        selectionsBannerStateDataInternal.value = createSelectionsBannerInitialState()
        flowsBannerStateDataInternal.value = createFlowsBannerInitialState()
        genresBannerStateDataInternal.value = createGenresBannerInitialState()
    }

    // Загрузка всего контента главной вкладки
    private fun loadContent() {
        // Если сети нет, и данные ещё не загружены - уходим на экран No Network
        if (!networkManager.isNetworkAvailable() && hasNotLoadedBanners) {
            // Example: all six sections are LOADED and the network is down, so hasNotLoadedBanners
            // is false and the loaders still run. Five of them return at their guard and only the
            // top banner sends a request.
            navigator.navigateToNoNetwork()
            return
        }

        // The calls only start the requests. Results arrive independently, so any section can
        // reach LOADED or ERROR before the others.
        loadTopBanner()
        loadSelections()
        loadNewTracks()
        loadTopTracks()
        loadGenres()
        loadFlows()
    }

    // endregion

    // region -------- LOADERS --------

    private fun loadTopBanner() {
        // Unlike the other loaders, this one has no LOADED guard. Each loadContent fetches the top
        // banner again and replaces its state.
        executeSingle(
            contentInteractor.loadTopBanner(),
            onSuccessAction = { item ->
                topBannerStateDataInternal.value = TopBannerState(BannerLoadState.LOADED, item)
            },
            onErrorAction = {
                topBannerStateDataInternal.value = TopBannerState(BannerLoadState.ERROR, null)
                checkIfAllError()
            }
        )
    }

    private fun loadSelections() {
        // Skips the request only when the section is LOADED. An ERROR or initial state is retried
        // on the next loadContent.
        if (selectionsBannerStateDataInternal.value?.loadState == BannerLoadState.LOADED) return

        executeSingle(
            contentInteractor.loadSelections(),
            onSuccessAction = { items ->
                selectionsBannerStateDataInternal.value =
                    SelectionsBannerState(BannerLoadState.LOADED, items, false)
            },
            onErrorAction = {
                selectionsBannerStateDataInternal.value =
                    SelectionsBannerState(BannerLoadState.ERROR, null, false)
                checkIfAllError()
            }
        )
    }

    private fun loadNewTracks() {
        // A LOADED section keeps its first page until the state is replaced. A language change
        // does not reset this section.
        if (newTracksBannerStateDataInternal.value?.loadState == BannerLoadState.LOADED) return

        executeSingle(
            contentInteractor.loadNewTracks(TRACK_COUNT),
            onSuccessAction = { page ->
                // Проверяем, можно ли догрузить ещё
                val hasMore = page.pageSize < page.totalElements
                newTracksBannerStateDataInternal.value =
                    TracksBannerState(BannerLoadState.LOADED, page.content, hasMore)
            },
            onErrorAction = {
                newTracksBannerStateDataInternal.value =
                    TracksBannerState(BannerLoadState.ERROR, null, false)
                checkIfAllError()
            }
        )
    }

    private fun loadTopTracks() {
        if (topTracksBannerStateDataInternal.value?.loadState == BannerLoadState.LOADED) return

        executeSingle(
            contentInteractor.loadTopTracks(TRACK_COUNT),
            onSuccessAction = { page ->
                val hasMore = page.pageSize < page.totalElements
                topTracksBannerStateDataInternal.value =
                    TracksBannerState(BannerLoadState.LOADED, page.content, hasMore)
            },
            onErrorAction = {
                topTracksBannerStateDataInternal.value =
                    TracksBannerState(BannerLoadState.ERROR, null, false)
                checkIfAllError()
            }
        )
    }

    private fun loadGenres() {
        if (genresBannerStateDataInternal.value?.loadState == BannerLoadState.LOADED) return

        executeSingle(
            contentInteractor.loadGenres(),
            onSuccessAction = { genres ->
                genresBannerStateDataInternal.value =
                    GenresBannerState(
                        BannerLoadState.LOADED,
                        genres.take(GENRE_COUNT),
                        genres.size > GENRE_COUNT
                    )
            },
            onErrorAction = {
                genresBannerStateDataInternal.value =
                    GenresBannerState(BannerLoadState.ERROR, null, false)
                checkIfAllError()
            }
        )
    }

    private fun loadFlows() {
        if (flowsBannerStateDataInternal.value?.loadState == BannerLoadState.LOADED) return

        executeSingle(
            contentInteractor.loadFlows(),
            onSuccessAction = { flows ->
                flowsBannerStateDataInternal.value =
                    FlowsBannerState(
                        BannerLoadState.LOADED,
                        flows.take(FLOW_COUNT),
                        flows.size > FLOW_COUNT
                    )
            },
            onErrorAction = {
                flowsBannerStateDataInternal.value =
                    FlowsBannerState(BannerLoadState.ERROR, null, false)
                checkIfAllError()
            }
        )
    }

    // endregion

    // region -------- HELPERS --------

    private fun checkIntent() {
        // When processIntent handles the intent, the method returns before the permission check,
        // so the prompt is not requested on that resume.
        if (needCheckIntent) {
            if (processIntent(navigator, intent)) {
                needCheckIntent = false
                return
            }
        }
        // Reached when the intent was already handled earlier or processIntent returned false.
        checkNotificationPermission()
    }

    private fun checkNotificationPermission() {
        if (!needRequestPermission) return
        // The boolean from the interactor becomes the value of showNotificationPermissionData, and
        // the UI decides from it whether to show the dialog.
        executeSingle(
            contentInteractor.checkRequestPermission(),
            onSuccess = { showNotificationPermissionDataInternal.value = it }
        )
    }

    /**
     * Collects all six section states. A null value counts as not loaded for hasNotLoadedBanners
     * and as not an error for allError.
     */
    private val listOfBannerStates: List<PageBannerState?>
        get() = listOf(
            topBannerStateDataInternal.value,
            selectionsBannerStateDataInternal.value,
            newTracksBannerStateDataInternal.value,
            flowsBannerStateDataInternal.value,
            topTracksBannerStateDataInternal.value,
            genresBannerStateDataInternal.value,
        )

    /**
     * True while any section is in its initial state, in ERROR, or null. loadContent uses it to
     * decide on the no-network screen.
     */
    private val hasNotLoadedBanners: Boolean
        get() = listOfBannerStates.any { it?.loadState != BannerLoadState.LOADED }

    /**
     * True only when every one of the six states is ERROR. One section in any other state prevents
     * navigation to the error screen.
     */
    private val allError: Boolean
        get() = listOfBannerStates.all { it?.loadState == BannerLoadState.ERROR }

    /**
     * Called from every error callback, so the navigation happens when the last section to fail
     * finishes. Later errors while all six are in ERROR call navigateToError again.
     */
    private fun checkIfAllError() {
        if (allError) navigator.navigateToError()
    }

    // endregion

    // region -------- CLICK LISTENERS (TopBar & Sections) --------

    fun onSearchClicked() {
        commonClickAction { navigator.navigateToSearch() }
    }

    fun onProfileClicked() {
        commonClickAction { navigator.navigateToProfile() }
    }

    fun onTopBannerClicked() {
        commonClickAction { navigator.navigateToRecommendations() }
    }

    /**
     * Navigates with only the selection's id. The screen it opens loads the details itself.
     */
    fun onSelectionItemClicked(item: Selection) {
        commonClickAction { navigator.navigateToSelectionDetails(item.id) }
    }

    fun onSelectionsMoreClicked() {
        commonClickAction { navigator.navigateToSelections() }
    }

    fun onNewMelodyClicked(melody: Track) {
        // Clicks are ignored while the state is null. processTrackClickWithBanner also ignores
        // them until the section is loaded.
        val banner = newTracksBannerStateDataInternal.value ?: return
        processTrackClickWithBanner(melody, banner) {
            // Receives an Int from onTrackClicked and builds the request for more new tracks.
            contentInteractor.loadNewTracks(it)
        }
    }

    fun onNewMelodiesMoreClicked() {
        commonClickAction { navigator.navigateToAllNewTracks() }
    }

    fun onTopMelodyClicked(melody: Track) {
        val banner = topTracksBannerStateDataInternal.value ?: return
        // Same flow as onNewMelodyClicked, but more tracks come from the top-tracks request.
        processTrackClickWithBanner(melody, banner) {
            contentInteractor.loadTopTracks(it)
        }
    }

    fun onTopMelodiesMoreClicked() {
        commonClickAction { navigator.navigateToAllTopTracks() }
    }

    fun onFlowItemClicked(item: Flow) {
        // Requires an authorized profile that can listen. The stream is set and the queue cleared
        // before playback starts in stream mode, so the player does not start on stale queue
        // contents.
        commonClickAction(requiresAuth = true) {
            playerStreamInteractor.setStream(item)
            playerQueueInteractor.clearQueue()
            playerControlInteractor.start(PlayerPublishStateInteractor.MODE_STREAM)
        }
    }

    fun onFlowsMoreClicked() {
        commonClickAction { navigator.navigateToFlows() }
    }

    fun onGenreClicked(item: Genre) {
        commonClickAction { navigator.navigateToGenreDetails(item.id) }
    }

    fun onGenresMoreClicked() {
        commonClickAction { navigator.navigateToGenres() }
    }

    // endregion

    // region -------- UTIL --------

    /**
     * Обертка для клика с проверкой сети и авторизации.
     * Если сеть отсутствует → snackbar.
     * Если requiresAuth=true и профиль ещё не получен → ничего не делаем.
     * Если requiresAuth=true и нет авторизации → переход на авторизацию.
     * Если нет доступа к прослушиванию → переход на SubscriptionBlocked.
     */
    private inline fun commonClickAction(
        requiresAuth: Boolean = false,
        action: () -> Unit
    ) {
        // The profile is read only for actions that need authorization. For all other actions it
        // stays null and is never checked.
        val profile: ProfileInfo? = if (requiresAuth) info else null
        when {
            // Checked first, so without a network every action, including those needing
            // authorization, only shows the snackbar.
            !networkManager.isNetworkAvailable() ->
                snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            !requiresAuth -> action()
            // The profile has not been received yet, so the click is dropped silently with no
            // message or navigation.
            profile == null -> Unit
            !profile.authorized -> navigator.navigateToAuth()
            // An authorized user without listening access goes to the subscription-blocked screen
            // instead of running the action.
            !profile.canListen -> navigator.navigateToSubscriptionBlocked()
            else -> action()
        }
    }

    private fun processTrackClickWithBanner(
        track: Track,
        banner: TracksBannerState,
        singleCreator: (Int) -> Single<ContentPage<Track>>
    ) {
        // Returns early unless the banner reports itself loaded, so clicks during loading or after
        // an error do nothing.
        if (!banner.isLoaded()) return
        val trackList = banner.data ?: return
        // When the section has no more tracks, null is passed so onTrackClicked gets no way to
        // fetch more. Otherwise singleCreator is wrapped in
        // MainTabViewModelProcessTrackClickWithBannerSingleClosure.
        val pageSingle = if (!banner.hasMore) null else MainTabViewModelProcessTrackClickWithBannerSingleClosure(singleCreator)
        onTrackClicked(track, trackList, pageSingle)
    }

    fun onRequestPermissionHidden() {
        // Stops later resumes from asking again for as long as this ViewModel lives, and hides the
        // dialog right away.
        needRequestPermission = false
        showNotificationPermissionDataInternal.value = false
    }

    fun onRbtBannerClicked() {
        // Does nothing until a language has been received. The analytics event is logged before
        // commonClickAction runs, so it is recorded even when the click is then blocked for lack
        // of network.
        language?.let { language ->
            FirebaseAnalytics.getInstance(context).logEvent("click_on_baner", null)
            commonClickAction {
                // mapLanguage turns the stored language into the value used for the page's lang
                // query parameter.
                val lang = language.mapLanguage()
                openBrowser(context, "https://ringback-portal.example/?lang=$lang")
            }
        }
    }

    // endregion
}
