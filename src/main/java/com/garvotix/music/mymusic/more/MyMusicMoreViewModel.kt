/*
 * Backs a screen that lists one category of the user's collection (liked artists, albums, tracks
 * or selections, user playlists, or downloaded tracks) and offers download controls for it.
 * loadData takes a DataType, starts collecting the matching database flows, then asks the remote
 * APIs to refresh that category while collectionIsLoading tracks the requests. downloadedState is
 * set by checkDownloadedTracks from the tracks' flags and the worker status, and downloadAll reads
 * it to decide whether to cancel, start or only evaluate. Worker progress is exposed through
 * works, a WorkManager LiveData filtered by a download tag.
 */
package com.garvotix.music.mymusic.more

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkInfo
import com.garvotix.music.album.model.Album
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.enums.MyCollectionType
import com.garvotix.music.core.standalone.workmanager.DownloadWorker
import com.garvotix.music.core.standalone.workmanager.InstanceWorkerManager
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class MyMusicMoreViewModel(
    val app: Application,
    val bm: LocalBroadcastManager,
    val prefs: Prefs,
    val playerHelper: PlayerHelper,
    val downloader: Downloader,
    internal val userPlaylistsApi: UserPlaylistsApi,
    private val userPlaylistDaoApi: UserPlaylistDaoApi,
    private val likeDaoApi: LikeDaoApi,
    private val productApi: ProductApi,
    private val downloadDaoApi: DownloadDaoApi,
    private val navigation: Navigation,
    private val instanceWorkerManager: InstanceWorkerManager
) : BaseViewModel(app) {

    /**
     * Of these list fields, only downloadedTracksLiveData is assigned directly in this class; the
     * flow callbacks for the other categories receive this ViewModel instance.
     */
    val likedSelectionsLiveData = MutableLiveData<List<Selection?>>()
    val likedAlbumsLiveData = MutableLiveData<List<Album>>()
    val likedTracksLiveData = MutableLiveData<List<Track>>()
    val likedArtistsLiveData = MutableLiveData<List<Artist>>()
    val userPlaylistsLiveData = MutableLiveData<List<UserPlaylist>>()
    val downloadedTracksLiveData = MutableLiveData<List<Track>>()
    /**
     * Set to true at the start of reloadLikedEntitiesFromApi and back to false when its request
     * finishes, even if the request throws. For playlists and selections, both requests must
     * finish first.
     */
    val collectionIsLoading = MediatorLiveData<Boolean?>()


    //download
    var works: LiveData<List<WorkInfo>>


    /**
     * Created once per ViewModel, using the same tag that checkDownloadedTracks passes when asking
     * whether a download worker is running.
     */
    init {
        works = instanceWorkerManager.workManager.getWorkInfosByTagLiveData(
            Download.getName(
                6
            )
        )
    }

    /**
     * Starts empty, and downloadAll then matches no branch, so nothing happens until
     * checkDownloadedTracks posts a state.
     */
    val downloadedState: MutableLiveData<DownloadState> = MutableLiveData<DownloadState>()

    /**
     * The database collectors are launched before the API refresh, so stored entries can be shown
     * while the refresh is still running.
     */
    fun loadData(moreType: DataType) {
        loadLikedEntitiesFromDB(moreType)
        reloadLikedEntitiesFromApi(moreType)
    }

    fun showTrackMenu(track: Track) {
        navigation.showTrackMenu(track, null)
    }

    fun download(track: Track) {
        // Does nothing for tracks already on the device or when Auth does not allow playback.
        if (Auth.isAllowPlay() && !track.isDownloaded) {
            downloader.startDownloadTrack(track)
        }
    }

    fun downloadAll(tracks: List<Track>) {
        // Works as a toggle. While loading, it cancels the download. When the state is online-only
        // or removing, it starts downloading the given tracks. When undefined, it only computes
        // the state and downloads nothing. OFFLINE_READY and a null value fall to the empty
        // branch.
        when (downloadedState.value) {
            DownloadState.OFFLINE_LOADING -> {
                downloader.cancelDownload(0, 6)
            }

            DownloadState.ONLINE_ONLY, DownloadState.REMOVING -> {
                downloader.downloadTracks(
                    0,
                    6,
                    tracks
                )
            }

            DownloadState.UNDEFINED -> {
                checkDownloadedTracks(tracks)
            }

            else -> {}
        }
    }

    fun checkDownloadedTracks(tracks: List<Track>) {
        // For example, with three tracks of which two are downloaded and a worker running under
        // the tag, the result is OFFLINE_LOADING; with no worker running it is ONLINE_ONLY. An
        // empty list makes all() true, giving OFFLINE_READY. postValue lets this be called off the
        // main thread.
        if (tracks.all { it.isDownloaded }) {
            downloadedState.postValue(DownloadState.OFFLINE_READY)
        } else {
            if (DownloadWorker.isRunningWork(Download.getName(6))) {
                downloadedState.postValue(DownloadState.OFFLINE_LOADING)
            } else {
                downloadedState.postValue(DownloadState.ONLINE_ONLY)
            }
        }
    }

    /**
     * Types without a match map to null, which makes the API refresh skip the request.
     */
    private fun getMyCollectionType(moreType: DataType): MyCollectionType? {
        return when (moreType) {
            DataType.ARTIST -> MyCollectionType.ARTISTS
            DataType.ALBUM -> MyCollectionType.ALBUMS
            DataType.TRACK -> MyCollectionType.TRACKS
            DataType.SELECTION -> MyCollectionType.SELECTIONS
            else -> {
                null
            }
        }
    }

    private fun loadLikedEntitiesFromDB(moreType: DataType) {
        when (moreType) {
            DataType.ARTIST -> {
                launchWithHandler {
                    // collectLatest cancels the running callback when the flow emits again, so
                    // only the newest list is handled.
                    likeDaoApi.getLikedArtistsFlow().collectLatest(
                        MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure1x1(this@MyMusicMoreViewModel)
                    )
                }
            }

            DataType.ALBUM -> {
                launchWithHandler {
                    likeDaoApi.getLikedAlbumsFlow().collectLatest(
                        MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure2x1(this@MyMusicMoreViewModel)
                    )
                }
            }

            DataType.TRACK -> {
                launchWithHandler {
                    likeDaoApi.getLikedTracksFlow().collectLatest(
                        MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure3x1(this@MyMusicMoreViewModel)
                    )
                }
            }

            // Both types show user playlists and liked selections together, so two independent
            // collectors run side by side.
            DataType.SELECTION,
            DataType.PLAYLIST -> {
                launchWithHandler {
                    userPlaylistDaoApi.getCurrentUserPlaylistsFlow().collectLatest(
                        MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure5x1(this@MyMusicMoreViewModel)
                    )
                }
                launchWithHandler {
                    likeDaoApi.getLikedSelectionsFlow().collectLatest(
                        MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure6x1(this@MyMusicMoreViewModel)
                    )
                }
            }

            DataType.LOADED_TRACKS -> {
                launchWithHandler {
                    // A null list becomes a null LiveData value, and null entries inside a list
                    // are dropped.
                    downloadDaoApi.getDownloadTracks().collectLatest { tracks ->
                        downloadedTracksLiveData.value = tracks?.filterNotNull()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Each call creates fresh ready flags, so the mediator sources added below react only to the
     * two requests started by this call.
     */
    private fun loadPlaylistsAndSelections() {
        val playlistJobReady = MutableLiveData<Boolean>()
        val selectionJobReady = MutableLiveData<Boolean>()
        launchWithHandler {
            try {
                // One coroutine is launched for each fetched playlist, and each one is given that
                // playlist.
                userPlaylistsApi.getAllUserPlaylistsList().also { playlists ->
                    playlists.forEach { playlist ->
                        launch(block = MyMusicMoreViewModelLoadPlaylistsAndSelectionsClosure1x1x1(this@MyMusicMoreViewModel, playlist))
                    }
                }
            } finally {
                // Posted in finally so that a failed request still counts as finished and does not
                // leave loading set to true.
                playlistJobReady.postValue(true)
            }
        }
        launchWithHandler {
            try {
                productApi.getMyCollection(MyCollectionType.SELECTIONS)
            } finally {
                selectionJobReady.postValue(true)
            }
        }
        // Loading ends once both playlists and selections are loaded
        collectionIsLoading.addSource(playlistJobReady) {
            if (it && selectionJobReady.value == true) collectionIsLoading.value = false
        }
        collectionIsLoading.addSource(selectionJobReady) {
            if (it && playlistJobReady.value == true) collectionIsLoading.value = false
        }
    }

    fun reloadLikedEntitiesFromApi(moreType: DataType) {
        // Uses postValue, so this can be called from any thread. LOADED_TRACKS clears the flag at
        // once because no remote request is made for that type.
        collectionIsLoading.postValue(true)

        when (moreType) {
            DataType.ARTIST,
            DataType.ALBUM,
            DataType.TRACK,
            -> {
                launchWithHandler {
                    try {
                        // The result of getMyCollection is not used here. The finally block clears
                        // loading whether the call returns or throws.
                        getMyCollectionType(moreType)?.let {
                            productApi.getMyCollection(it)
                        }
                    } finally {
                        collectionIsLoading.postValue(false)
                    }
                }
            }

            DataType.SELECTION,
            DataType.PLAYLIST -> {
                loadPlaylistsAndSelections()
            }

            DataType.LOADED_TRACKS -> {
                collectionIsLoading.postValue(false)
            }

            else -> {}
        }
    }
}
