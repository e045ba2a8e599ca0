/*
 * Backs a music-collection screen: DAO flows for liked ids, user playlists and download ids are
 * collected into the LiveData fields below, and an optional API refresh drives
 * collectionIsLoading. A local broadcast receiver, registered in init and unregistered in
 * onCleared, tracks auth-state changes, updates isAuthorized and triggers a refresh after sign-in.
 * Screens call reloadData to start loading and more to record which section was expanded.
 */
package com.garvotix.music.mymusic.main

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.enums.TypeLike
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import kotlinx.coroutines.flow.collectLatest

class MyMusicViewModel(
    val app: Application,
    val bm: LocalBroadcastManager,
    val prefs: Prefs,
    val playerHelper: PlayerHelper,
    val downloader: Downloader,
    private val userPlaylistsApi: UserPlaylistsApi,
    private val userPlaylistDaoApi: UserPlaylistDaoApi,
    private val likeDaoApi: LikeDaoApi,
    private val productApi: ProductApi,
    private val downloadDaoApi: DownloadDaoApi
) : BaseViewModel(app) {

    val likedSelectionsIds = MutableLiveData<List<Int>>()
    val likedAlbumsIds = MutableLiveData<List<Int>>()
    val likedTracksIds = MutableLiveData<List<Int>>()
    val likedArtistsIds = MutableLiveData<List<Int>>()
    val userPlaylists = MutableLiveData<List<UserPlaylist>>()
    val loadedTracksIds = MutableLiveData<List<Int>>()
    /**
     * Set to true when an API refresh starts and to false by reloadData when preferences are not
     * allowed; the mediator also gains two sources on every API refresh.
     */
    val collectionIsLoading = MediatorLiveData<Boolean>()
    val isAuthorized = MutableLiveData<Boolean>()
    /**
     * Starts as UNDEFINED and changes only through more().
     */
    var moreType: DataType = DataType.UNDEFINED
        private set

    /**
     * LocalBroadcastManager delivers on the main thread, so setting isAuthorized.value directly
     * here is permitted.
     */
    private val authReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "MESSAGE_AUTH_STATE_CHANGED" -> {
                    if (Auth.getUser() != null) {
                        // Only a false-to-true transition reloads, so repeated broadcasts while
                        // already signed in do not start another set of collectors and API calls;
                        // a null value also skips the reload.
                        if (isAuthorized.value == false) {
                            isAuthorized.value = true
                            reloadData(true)
                        }
                    } else {
                        // Any broadcast without a user marks the screen unauthorized, even if it
                        // already was.
                        isAuthorized.value = false
                    }
                }
            }
        }
    }

    init {
        // Gives isAuthorized a definite value before any broadcast arrives, which the false check
        // in the receiver relies on.
        isAuthorized.value = Auth.isAllowPreferences()
        bm.registerReceiver(authReceiver, IntentFilter().apply {
            addAction("MESSAGE_AUTH_STATE_CHANGED")
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Balances the registration in init so the manager stops holding this receiver once the
        // view model is gone.
        bm.unregisterReceiver(authReceiver)
    }

    /**
     * With preferences allowed, it always restarts the database collectors and calls the API only
     * when apiRefresh is true; otherwise it clears both flags and loads nothing.
     */
    fun reloadData(apiRefresh: Boolean = false) {
        if (Auth.isAllowPreferences()) {
            loadLikedEntitiesFromDB()
            if (apiRefresh) {
                reloadLikedEntitiesFromApi()
            }
        } else {
            // postValue lets callers invoke this from any thread; the values are applied later on
            // the main thread.
            isAuthorized.postValue(false)
            collectionIsLoading.postValue(false)
            return
        }
    }

    /**
     * Starts six coroutines, one per DAO flow, each handing emissions to a handler built with this
     * view model; collectLatest cancels the handling of an older value when a newer one arrives.
     */
    private fun loadLikedEntitiesFromDB() {
        // collect trackIds
        launchWithHandler {
            likeDaoApi.getLikedIdsFlow(TypeLike.TRACK.type).collectLatest(
                MyMusicViewModelLoadLikedEntitiesFromDBClosure1x1(this@MyMusicViewModel)
            )
        }

        // collect albumIds
        launchWithHandler {
            likeDaoApi.getLikedIdsFlow(TypeLike.ALBUM.type).collectLatest(
                MyMusicViewModelLoadLikedEntitiesFromDBClosure2x1(this@MyMusicViewModel)
            )
        }

        // collect artistsIds
        launchWithHandler {
            likeDaoApi.getLikedIdsFlow(TypeLike.ARTIST.type).collectLatest(
                MyMusicViewModelLoadLikedEntitiesFromDBClosure3x1(this@MyMusicViewModel)
            )
        }

        // collect user playlists
        launchWithHandler {
            userPlaylistDaoApi.getCurrentUserPlaylistsFlow().collectLatest(
                MyMusicViewModelLoadLikedEntitiesFromDBClosure4x1(this@MyMusicViewModel)
            )
        }

        // collect selectionIds
        launchWithHandler {
            likeDaoApi.getLikedIdsFlow(TypeLike.SELECTION.type).collectLatest(
                MyMusicViewModelLoadLikedEntitiesFromDBClosure5x1(this@MyMusicViewModel)
            )
        }

        // collect DownloadedTrackIds
        launchWithHandler {
            downloadDaoApi.getDownloadIds().collectLatest(
                MyMusicViewModelLoadLikedEntitiesFromDBClosure6x1(this@MyMusicViewModel)
            )
        }
    }

    private fun reloadLikedEntitiesFromApi() {
        collectionIsLoading.postValue(true)
        // Fresh LiveData flags on every call, so addSource below never sees a source that is
        // already registered.
        val arePlaylistsLoaded = MutableLiveData<Boolean>()
        val areLikedEntitiesLoaded = MutableLiveData<Boolean>()

        launchWithHandler {
            try {
                userPlaylistsApi.getAllUserPlaylistsList()
            } finally {
                arePlaylistsLoaded.postValue(true)
            }
        }

        launchWithHandler {
            try {
                productApi.getUserLikes()
            } finally {
                areLikedEntitiesLoaded.postValue(true)
            }
        }

        // Each source's observer is built from the opposite flag and this view model, so it can
        // see both completion signals whichever request finishes first; the mediator forwards only
        // while it has active observers.
        collectionIsLoading.addSource(
            arePlaylistsLoaded,
            MyMusicViewModelSamAndroidxLifecycleObserverClosure0(
                MyMusicViewModelReloadLikedEntitiesFromApiClosure3(areLikedEntitiesLoaded, this)
            )
        )
        collectionIsLoading.addSource(
            areLikedEntitiesLoaded,
            MyMusicViewModelSamAndroidxLifecycleObserverClosure0(
                MyMusicViewModelReloadLikedEntitiesFromApiClosure4(arePlaylistsLoaded, this)
            )
        )
    }

    fun more(dataType: DataType) {
        // The event name is built from the enum name, for example DataType.UNDEFINED gives
        // "my-music-UNDEFINED".
        Analytics.Content.showMore("my-music-${dataType.name}")
        moreType = dataType
    }
}
