/*
 * Turns local broadcasts and UI calls into screen changes, activity requests, update prompts and
 * playback commands for the main screen. The constructor checks the app version against the remote
 * support string, picks an activity to open from the stored user and subscription, and registers
 * the broadcast receivers. Receivers and public methods share the current-screen value and three
 * remembered earlier screens, so leaving search or settings can return to where the user was.
 * onCleared unregisters the receivers, and resume starts background jobs each time it is called.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.billingclient.api.BillingClient
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.album.IAlbumManager
import com.garvotix.music.album.model.Album
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.StatSenderService
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.model.Screen
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.workmanager.AutoDownloadWorker
import com.garvotix.music.core.standalone.workmanager.SyncCatalogWorker
import com.garvotix.music.core.standalone.workmanager.UpdateSubscriptionStatusWorkManager
import com.garvotix.music.core.util.BillingClientWrapper
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.core.util.TrafficStatsCollector
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainViewModel(
    app: Application,
    val localBroadcastManager: LocalBroadcastManager,
    val playerHelper: PlayerHelper,
    val userPlaylistsApi: UserPlaylistsApi,
    val userPlaylistDaoApi: UserPlaylistDaoApi,
    val selectionDaoApi: SelectionDaoApi,
    val albumManager: IAlbumManager,
    val downloadDaoApi: DownloadDaoApi,
    val tracksDaoApi: TracksDaoApi,
    val productApi: ProductApi,
    val billingClientWrapper: BillingClientWrapper,
    val logger: ILogger
) : BaseViewModel(app), KoinComponent {
    /**
     * Which activity the UI should open; NONE is set before the user checks so the event always
     * starts with a value.
     */
    enum class ActivityToShow {
        NONE,
        AUTH,
        BONUS,
        PAY
    }

    private val sharedPreferences: Prefs by inject()
    /**
     * Screens remembered when entering search, settings, or either of them, read back by
     * navigateToScreenBeforeSearchOrSettings.
     */
    private var screenBeforeSearch: Screen? = null
    private var screenBeforeSettings: Screen? = null
    private var screenBeforeSearchAndSettings: Screen? = null

    private val _currentScreen: MutableLiveData<Screen> = MutableLiveData()
    private val _startActivity: SingleLiveEvent<ActivityToShow> = SingleLiveEvent()

    val navigationSelectedItemId = SingleLiveEvent<Int>()
    val currentScreen: LiveData<Screen> = _currentScreen
    val startActivity: LiveData<ActivityToShow> = _startActivity
    val downloadedStatePlayer = MutableLiveData<DownloadState>()
    /**
     * Playback commands start here on the main dispatcher, separate from the helper
     * launchWithHandler used for selection ids and playlists.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    private val receiverDataUpdate = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            localBroadcastManager.unregisterReceiver(this)
        }
    }

    /**
     * The filter also matches three other actions, but only ACTION_SHOW_AUTH changes the activity
     * event.
     */
    private val authReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_SHOW_AUTH" -> {
                    _startActivity.value = ActivityToShow.AUTH
                }
            }
        }
    }

    private val receiverShowFragment = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_SHOW_CATALOG" -> {
                    _currentScreen.value = Screen.CATALOG
                }

                "ACTION_NAVIGATE_TO_SCREEN" -> {
                    // Screen and extra info are both optional; without a Screen extra, no
                    // navigation happens and nothing is posted.
                    val screen = intent.extras?.get("EXTRA_SCREEN_TO_NAVIGATE") as? Screen
                    val additionalInfo: Bundle? =
                        intent.extras?.get("EXTRA_ADDITIONAL_INFO") as? Bundle
                    if (screen != null) {
                        // The extra info rides on the screen value only during onNavigation, so
                        // code that reacts to the screen change can read it.
                        screen.additionalInfo = additionalInfo
                        onNavigation(screen)
                    }
                    intent.removeExtra("EXTRA_SCREEN_TO_NAVIGATE")
                    intent.removeExtra("EXTRA_ADDITIONAL_INFO")
                    // Cleared afterwards so the info does not stay on that screen value and reach
                    // a later navigation to the same screen.
                    screen?.additionalInfo = null
                    // Also posts the matching bottom-navigation id so the highlighted menu item
                    // follows a screen change that came from a broadcast.
                    screen?.let { getNavigationIdByScreen(it) }
                        ?.let { navigationSelectedItemId.postValue(it) }
                }
            }
        }
    }

    private val playCollectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_PLAY_ALBUM" -> {
                    // Ids of -1 mean the extra was missing, and the request is ignored; the
                    // playlist branch uses the same check.
                    val albumId: Int = intent.getIntExtra("EXTRA_PLAY_ALBUM_ID", -1)
                    if (albumId != -1) {
                        playAlbum(albumId)
                    }
                }

                "ACTION_PLAY_SELECTION" -> {
                    // A full Selection in the intent is played directly; otherwise the id is
                    // loaded, and a missing id extra falls back to 0.
                    val playerDB = intent.getParcelableExtra<Selection>("EXTRA_PLAY_SELECTION")
                    if (playerDB != null) {
                        playSelection(playerDB)
                    } else {
                        val selectionId = intent.getIntExtra("EXTRA_PLAY_SELECTION_ID", 0)
                        playSelection(selectionId)
                    }
                }

                "ACTION_PLAY_PLAYLIST" -> {
                    val userPlaylistId = intent.getIntExtra("EXTRA_PLAY_PLAYLIST_ID", -1)
                    if (userPlaylistId != -1) {
                        playPlaylist(userPlaylistId)
                    }
                }
            }
        }
    }

    private val beeline4gBonusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any broadcast that reaches this receiver asks for the BONUS activity, whatever its
            // action.
            _startActivity.value = ActivityToShow.BONUS
        }
    }

    /**
     * Read once when the view model is built, so later remote-config changes do not affect the
     * version check.
     */
    private val versionSupport = RemoteConfig.supportVersion
    val updateAppLiveData = SingleLiveEvent<NeedUpdateLevel>()

    init {
        checkVersionToUpdate()
        _startActivity.value = ActivityToShow.NONE
        // With no stored user the AUTH request replaces NONE; a user whose subscription status is
        // NO_SUBSCRIPTION gets PAY instead.
        if (sharedPreferences.user == null) {
            _startActivity.value = ActivityToShow.AUTH
        } else {
            val status = sharedPreferences.user?.userSubscription?.status
            if (status == SubscriptionStatus.NO_SUBSCRIPTION) {
                _startActivity.value = ActivityToShow.PAY
            }
        }
        _currentScreen.value = Screen.CATALOG
        val authFilter = IntentFilter()
        authFilter.addAction("ACTION_SHOW_AUTH")
        authFilter.addAction("ACTION_TRY_HE_AUTH")
        authFilter.addAction("ACTION_SHOW_SUBPAUSED")
        authFilter.addAction("ACTION_SHOW_SUBSTOPPED")
        localBroadcastManager.registerReceiver(authReceiver, authFilter)

        val showFragmentFilter = IntentFilter()
        showFragmentFilter.addAction("ACTION_SHOW_SEARCH_MORE")
        showFragmentFilter.addAction("ACTION_SHOW_CATALOG")
        showFragmentFilter.addAction("ACTION_NAVIGATE_TO_SCREEN")
        localBroadcastManager.registerReceiver(receiverShowFragment, showFragmentFilter)
        val playCollectionFilter = IntentFilter()
        playCollectionFilter.addAction("ACTION_PLAY_ALBUM")
        playCollectionFilter.addAction("ACTION_PLAY_SELECTION")
        playCollectionFilter.addAction("ACTION_PLAY_PLAYLIST")
        localBroadcastManager.registerReceiver(playCollectionReceiver, playCollectionFilter)
        // The bonus receiver is registered only for these two company builds.
        if (BuildConfig.COMPANY == CompanyName.BEELINE || BuildConfig.COMPANY == CompanyName.MOBIUZ) {
            val beeline4gBonusFilter = IntentFilter()
            beeline4gBonusFilter.addAction("ACTION_SHOW_4G_BONUS")
            localBroadcastManager.registerReceiver(beeline4gBonusReceiver, beeline4gBonusFilter)
        }
        AutoDownloadWorker.initWorker()
    }

    /**
     * Remembers where the user came from before switching, and always returns true. Example: from
     * CATALOG to SEARCH, screenBeforeSearch and screenBeforeSearchAndSettings both become CATALOG;
     * then from SEARCH to SETTINGS, screenBeforeSettings becomes SEARCH, and the combined value
     * stays CATALOG because the current screen is SEARCH.
     */
    fun onNavigation(screen: Screen): Boolean {
        // The inequality stops a repeated tap on the same tab from overwriting the remembered
        // screen with the screen itself.
        if (screen == Screen.SETTINGS && screen != _currentScreen.value) {
            screenBeforeSettings = _currentScreen.value
        }
        if (screen == Screen.SEARCH && screen != _currentScreen.value) {
            screenBeforeSearch = _currentScreen.value
        }
        if (_currentScreen.value != Screen.SEARCH && _currentScreen.value != Screen.SETTINGS) {
            screenBeforeSearchAndSettings = _currentScreen.value
        }
        _currentScreen.value = screen
        return true
    }

    /**
     * Returns from search or settings, depending on which menu item is selected now, and posts the
     * matching navigation id.
     */
    fun navigateToScreenBeforeSearchOrSettings(@IdRes currentSelectedItemId: Int) {
        // Used when neither specific screen is remembered; the later blocks need one of them
        // non-null, so they cannot also run in this case.
        if ((screenBeforeSettings == null && screenBeforeSearch == null) && screenBeforeSearchAndSettings != null) {
            _currentScreen.value = screenBeforeSearchAndSettings
            screenBeforeSearchAndSettings?.let {
                getNavigationIdByScreen(it)
                    .let { selectedItemId -> navigationSelectedItemId.postValue(selectedItemId) }
            }
        }

        if (currentSelectedItemId == R.id.nav_search && screenBeforeSearch != null) {
            _currentScreen.value = screenBeforeSearch
            screenBeforeSearch?.let {
                getNavigationIdByScreen(it)
                    .let { selectedItemId -> navigationSelectedItemId.postValue(selectedItemId) }
            }
            // Reset after use so the next back step from search does not return to the same place
            // again.
            screenBeforeSearch = null
        }
        if (currentSelectedItemId == R.id.nav_settings && screenBeforeSettings != null) {
            _currentScreen.value = screenBeforeSettings
            screenBeforeSettings?.let {
                getNavigationIdByScreen(it)
                    .let { selectedItemId -> navigationSelectedItemId.postValue(selectedItemId) }
            }
            screenBeforeSettings = null
        }
    }

    /**
     * Maps every Screen value to its bottom-navigation item id; the when has no else branch, so it
     * must list each value.
     */
    private fun getNavigationIdByScreen(screen: Screen) = when (screen) {
        Screen.CATALOG -> R.id.nav_catalog
        Screen.MY_MUSIC -> R.id.nav_my_music
        Screen.SETTINGS -> R.id.nav_settings
        Screen.SEARCH -> R.id.nav_search
        Screen.STINGRAY -> R.id.nav_stingray
    }

    override fun onCleared() {
        localBroadcastManager.unregisterReceiver(receiverDataUpdate)
        localBroadcastManager.unregisterReceiver(authReceiver)
        localBroadcastManager.unregisterReceiver(receiverShowFragment)
        localBroadcastManager.unregisterReceiver(playCollectionReceiver)
        localBroadcastManager.unregisterReceiver(beeline4gBonusReceiver)
    }

    /**
     * Starts the subscription-status and selection-sync workers, the stats sender and the traffic
     * check each time it is called.
     */
    fun resume() {
        UpdateSubscriptionStatusWorkManager.initWorker()
        SyncCatalogWorker.initSelectionSyncWorker()
        StatSenderService.run()
        sendTrafficStats()
    }

    private fun sendTrafficStats() {
        TrafficStatsCollector.checkAndSendTrafficStats()
    }

    /**
     * Collects the album's flow from the database and hands each emitted value to the closure
     * together with this coroutine scope.
     */
    private fun playAlbum(albumId: Int) = uiScope.launch {
        val flow = albumManager.getAlbumFlowFromDB(albumId)

        flow.collect(MainViewModelPlayAlbumClosure1x1(this, this@MainViewModel))
    }

    internal fun playAlbum(album: Album) =
        uiScope.launch(block = MainViewModelPlayAlbumClosure2(album, this))

    private fun playSelection(selectionId: Int) = launchWithHandler {
        selectionDaoApi.getSelectionByIdFlow(selectionId).collect(
            MainViewModelPlaySelectionClosure1x1(
                this,
                this@MainViewModel
            )
        )
    }

    internal fun playSelection(selectionDB: Selection) =
        uiScope.launch(block = MainViewModelPlaySelectionClosure2(selectionDB, this))

    /**
     * Starts playback at the first track, and does nothing for a missing or empty playlist.
     */
    private fun playPlaylist(id: Int) = launchWithHandler {
        val playlist = userPlaylistDaoApi.getPlaylistById(id)
        if (playlist != null && playlist.tracks.isNotEmpty()) {
            playerHelper.playPlaylist(playlist, playlist.tracks, 0)
        }
    }

    /**
     * Launches the closure that watches download state for the given playlist; the tag is passed
     * through to the closure.
     */
    fun observeDownloadTracks(
        playlist: List<IPlayable>?,
        tag: String
    ) = launchWithHandler(MainViewModelObserveDownloadTracksClosure(playlist, this, tag))

    fun getTrackById(id: Int): Flow<Track?> = tracksDaoApi.getTrackByIdFlow(id)

    /**
     * The stored purchase token is cleared only when billing reports OK, so any other result
     * leaves it stored for another retry.
     */
    fun retryAcknowledgePurchase() {
        val tokenPurchase = sharedPreferences.inAppPurchaseToken
        if (tokenPurchase != null) {
            billingClientWrapper.retryAcknowledgePurchase(tokenPurchase) { billingResult ->
                logger.info("retryAcknowledgePurchase result:")
                logger.info("billingResult $billingResult")
                logger.info("tokenPurchase length ${tokenPurchase.length}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    sharedPreferences.inAppPurchaseToken = null
                }
            }
        }
    }

    // The remote version has the form "minimum-recommended": being below the minimum
    // requires an update, being below the recommended one only suggests it.
    private fun checkVersionToUpdate() {
        // An empty remote value means no version check, and neither update level is emitted.
        if (versionSupport.isNotEmpty()) {
            // The part after the dash is the recommended version and the part before it the
            // minimum; non-numeric parts are dropped.
            val supportVersionBuild =
                versionSupport.substringAfter("-").split(".").mapNotNull { it.toIntOrNull() }
            val supportVersion =
                versionSupport.substringBefore("-").split(".").mapNotNull { it.toIntOrNull() }
            // The current version is the literal "3.13.0", so the same version is compared
            // whatever build is running.
            val currentVersion =
                "3.13.0".substringBefore("-").split(".").mapNotNull { it.toIntOrNull() }
            // Any difference in part counts ends the check without a prompt, which also keeps the
            // index loops below within bounds.
            if ((supportVersionBuild.size != supportVersion.size || supportVersion.size != currentVersion.size)) {
                return
            }

            // Compares part by part, starting with the first: a lower part means below the
            // minimum, and a higher part ends this loop because the version is above it.
            for (i in currentVersion.indices) {
                if (currentVersion[i] < supportVersion[i]) {
                    updateAppLiveData.value = NeedUpdateLevel.MANDATORY
                    return
                }
                if (currentVersion[i] > supportVersion[i]) {
                    break
                }
            }

            // The recommended check runs only after the minimum is met. Example: "3.12.0-3.14.0"
            // gives minimum [3,12,0], recommended [3,14,0], current [3,13,0]; 13 > 12 ends the
            // first loop, then 13 < 14 sets OPTIONAL.
            for (i in currentVersion.indices) {
                if (currentVersion[i] < supportVersionBuild[i]) {
                    updateAppLiveData.value = NeedUpdateLevel.OPTIONAL
                    return
                }
                // A higher part means the current version is above the recommended one, so no
                // update is suggested; equal versions reach the end of the loop with no prompt.
                if (currentVersion[i] > supportVersionBuild[i]) {
                    return
                }
            }
        }
    }

    /**
     * MANDATORY is emitted when below the minimum version, OPTIONAL when only below the
     * recommended one.
     */
    enum class NeedUpdateLevel {
        OPTIONAL,
        MANDATORY
    }
}
