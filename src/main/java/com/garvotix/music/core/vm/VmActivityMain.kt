/*
 * Drives the main activity: it picks the first screen and any activity to launch, then reacts to
 * local broadcasts by switching screens, opening auth, genre selection or bonus activities, and
 * starting playback. The init block registers every receiver on the injected
 * LocalBroadcastManager, and onCleared unregisters them. Playback requests are resolved on an IO
 * dispatcher (local DB first where one exists, then the API) and handed to PlayerHelper on the
 * main thread. resume() starts the background update, sync and stats services.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.data.AutoAuthAndStatusService
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.DataUpdaterService
import com.garvotix.music.core.data.StatSenderService
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.LikesAndPlaylistsSyncService
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.SyncService
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.core.util.TrafficStatsCollector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * All receivers are registered and unregistered through bm, so they only see broadcasts sent
 * through the same LocalBroadcastManager.
 */
class VmActivityMain(
    app: Application,
    private val bm: LocalBroadcastManager,
    private val playerHelper: PlayerHelper
) : AndroidViewModel(app), KoinComponent {

    /**
     * Values pushed to currentScreen; SPLASH is shown only while the init check finds no catalog
     * data.
     */
    enum class Screen {
        SPLASH,
        NO_INTERNET,
        CATALOG,
        RECOMMENDATIONS,
        MY_MUSIC
    }

    /**
     * NONE is emitted at init when onboarding is already done, so observers always get an initial
     * value.
     */
    enum class ActivityToShow {
        NONE,
        AUTH,
        SELECT_GENRES,
        ONBOARDING,
        BONUS
    }

    private val _currentScreen = MutableLiveData<Screen>()
    private val _startActivity = SingleLiveEvent<ActivityToShow>()
    private val _searchOnBackPressed = SingleLiveEvent<Boolean>()

    /**
     * Public and mutable, starting at the recommendations navigation item id.
     */
    var navigationItemIdBeforeSearch = R.id.nav_recommendations

    /**
     * Every DB and API lookup in the play methods runs on this dispatcher, keeping them off the
     * main thread.
     */
    internal val bgDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Playback coroutines start here so that PlayerHelper calls and LiveData writes happen on the
     * main thread; ioScope is used only for analytics.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)
    private val ioScope = CoroutineScope(Dispatchers.IO)

    private val prefs: Prefs by inject()
    private val networkUtils: NetworkUtils by inject()

    val currentScreen: LiveData<Screen>
        get() = _currentScreen

    val startActivity: LiveData<ActivityToShow>
        get() = _startActivity

    val searchOnBackPressed: LiveData<Boolean>
        get() = _searchOnBackPressed

    /**
     * While the screen is NO_INTERNET and the device is offline, the request is ignored and
     * NO_INTERNET is set again. For example, asking for CATALOG offline keeps NO_INTERNET. Both
     * branches return true.
     */
    fun onNavigation(screen: Screen): Boolean {
        if (_currentScreen.value == Screen.NO_INTERNET && !networkUtils.isConnected) {
            _currentScreen.value = Screen.NO_INTERNET
            return true
        } else {
            _currentScreen.value = screen
            return true
        }
    }

    /**
     * Removes itself on its first ACTION_UPDATER_END, so it reacts once. It re-runs checkData: any
     * rows mean CATALOG, otherwise NO_INTERNET. It is registered only when init found no data.
     */
    private val receiverDataUpdate = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            bm.unregisterReceiver(this)
            if (checkData()) {
                _currentScreen.value = Screen.CATALOG
            } else {
                _currentScreen.value = Screen.NO_INTERNET
            }
        }
    }

    private val authReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Of the four actions this receiver is registered for, only ACTION_SHOW_AUTH has a
            // branch; the others leave state unchanged.
            when (intent.action) {
                "ACTION_SHOW_AUTH" -> _startActivity.value = ActivityToShow.AUTH
            }
        }
    }

    private val receiverShowFragment = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Genre selection opens only for an authorised user; otherwise Auth handles the
            // request. ACTION_SHOW_SEARCH_MORE is registered but has no branch here.
            when (intent.action) {
                "ACTION_SHOW_SELECT_GENRES" -> if (Auth.isAuth()) _startActivity.value =
                    ActivityToShow.SELECT_GENRES else Auth.performActionForAllowPreferences()
                "ACTION_SEARCH_ON_BACK_PRESSED" -> _searchOnBackPressed.value = true
            }
        }
    }

    private val playCollectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_PLAY_ALBUM" -> {
                    // -1 marks a missing extra, and in that case nothing is played.
                    val albumId = intent.getIntExtra("EXTRA_PLAY_ALBUM_ID", -1)
                    if (albumId != -1) playAlbum(albumId)
                }
                "ACTION_PLAY_PLAYLIST" -> {
                    val playlistId = intent.getIntExtra("EXTRA_PLAY_PLAYLIST_ID", -1)
                    if (playlistId != -1) playPlaylist(playlistId)
                }
                "ACTION_PLAY_SELECTION" -> {
                    // A parcelled Selection is preferred; otherwise the id is fetched, and a
                    // missing id reaches the API lookup as 0.
                    val selection: Selection? = intent.getParcelableExtra("EXTRA_PLAY_SELECTION")
                    if (selection != null) {
                        playSelection(selection)
                    } else {
                        playSelection(intent.getIntExtra("EXTRA_PLAY_SELECTION_ID", 0))
                    }
                }
            }
        }
    }

    /**
     * Registered only for ACTION_SHOW_4G_BONUS, so any delivery means the bonus screen.
     */
    private val beeline4gBonusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            _startActivity.value = ActivityToShow.BONUS
        }
    }

    // Placed after the receiver properties so they are initialized before being registered
    init {
        // The onboarding flag decides the first activity event before any screen is chosen.
        if (!prefs.onboardingPassed) _startActivity.value = ActivityToShow.ONBOARDING else _startActivity.value =
            ActivityToShow.NONE

        // With no cached data, the SPLASH screen stays until the updater broadcasts its end.
        if (checkData()) _currentScreen.value =
            Screen.CATALOG else {
            bm.registerReceiver(receiverDataUpdate, IntentFilter("ACTION_UPDATER_END"))
            _currentScreen.value =
                Screen.SPLASH
        }

        bm.registerReceiver(authReceiver, IntentFilter().apply {
            addAction("ACTION_SHOW_AUTH")
            addAction("ACTION_TRY_HE_AUTH")
            addAction("ACTION_SHOW_SUBPAUSED")
            addAction("ACTION_SHOW_SUBSTOPPED")
        })
        bm.registerReceiver(receiverShowFragment, IntentFilter().apply {
            addAction("ACTION_SHOW_SELECT_GENRES")
            addAction("ACTION_SHOW_SEARCH_MORE")
            addAction("ACTION_SEARCH_ON_BACK_PRESSED")
        })
        bm.registerReceiver(playCollectionReceiver, IntentFilter().apply {
            addAction("ACTION_PLAY_ALBUM")
            addAction("ACTION_PLAY_SELECTION")
            addAction("ACTION_PLAY_PLAYLIST")
        })

        // The bonus receiver exists for every build but is registered only for this company value.
        if (BuildConfig.COMPANY == CompanyName.BEELINE)
            bm.registerReceiver(beeline4gBonusReceiver, IntentFilter().apply {
                addAction("ACTION_SHOW_4G_BONUS")
            })
    }

    /**
     * True when any of the four order tables has at least one row. It queries synchronously on the
     * caller's thread, which is the main thread both in init and in receiverDataUpdate.
     */
    private fun checkData(): Boolean =
        DB.instance().countOrder("sc_order") > 0
                || DB.instance().countOrder("sw_bnews_order") > 0
                || DB.instance().countOrder("categories_order") > 0
                || DB.instance().countOrder("sw_order") > 0

    /**
     * Unregisters all five receivers unconditionally; LocalBroadcastManager just returns for a
     * receiver it does not hold, such as the already-removed data receiver or the bonus receiver
     * in other builds.
     */
    override fun onCleared() {
        bm.unregisterReceiver(receiverDataUpdate)
        bm.unregisterReceiver(authReceiver)
        bm.unregisterReceiver(receiverShowFragment)
        bm.unregisterReceiver(playCollectionReceiver)
        bm.unregisterReceiver(beeline4gBonusReceiver)
    }

    fun resume() {
        // Each call restarts auth/status, data update, both syncs and stat sending, then traffic
        // stats.
        AutoAuthAndStatusService.run()
        DataUpdaterService.startUpdate(getApplication())
        SyncService.startSync(getApplication())
        LikesAndPlaylistsSyncService.startSync(getApplication())
        StatSenderService.run()
        sendTrafficStats()
    }

    private fun sendTrafficStats() {
        // Traffic stats are sent only on API level N and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TrafficStatsCollector.checkAndSendTrafficStats()
        }
    }

    private fun playAlbum(albumId: Int) = uiScope.launch {
        val album = withContext(bgDispatcher) {
            // A DB miss falls back to the API, and any API exception becomes null, which ends the
            // coroutine without playing. Playback starts at track index 0.
            DB.instance().getAlbumFull(albumId) ?: runCatching { API.getAlbumFull(albumId).value }.getOrNull()
        } ?: return@launch
        playerHelper.playAlbum(album, album.tracks, 0)
    }

    private fun playSelection(selectionId: Int) = uiScope.launch {
        // The fetched selection, or null on failure, goes to the Selection overload, which
        // launches its own coroutine.
        playSelection(withContext(bgDispatcher) { runCatching { API.getSelectionDetails(selectionId) }.getOrNull() })
    }

    private fun playSelection(selection: Selection?) = uiScope.launch {
        // Playback needs a non-null, non-empty track list; otherwise the request is dropped
        // silently.
        if (selection != null && selection.tracks != null && !selection.tracks!!.isEmpty())
            playerHelper.playSelection(selection, selection.tracks!!, 0)
    }

    private fun playPlaylist(playlistId: Int) = uiScope.launch {
        val tracks = withContext(bgDispatcher) {
            // An empty DB list triggers the API call, and a failed API call yields null, which
            // returns early.
            DB.instance().getPlaylistTracks(playlistId).ifEmpty { runCatching { API.getTrackList(playlistId) }.getOrNull() }
        } ?: return@launch
        // Playlist metadata is read from the DB on the main thread; if absent, a Playlist with the
        // id and an empty name is used.
        playerHelper.playPlaylist(DB.instance().getPlaylistsById(playlistId) ?: Playlist(playlistId, ""), tracks, 0)
    }

    fun clearCurrentScreen() {
        // Sets null, which observers of currentScreen receive as a value.
        _currentScreen.value = null
    }

    /**
     * Records the notification-open event off the main thread and returns the launched Job.
     */
    fun notificationOpened(pushId: String) = ioScope.launch { Analytics.Notification.open() }

}
