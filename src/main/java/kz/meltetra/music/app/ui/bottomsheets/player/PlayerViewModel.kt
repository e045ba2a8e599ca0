/*
 * Backs the player bottom sheet. When the screen is shown it subscribes to the player, queue and
 * stream observers and copies each emission into a private mutable field that is exposed as
 * read-only LiveData. Click and drag handlers turn user input into calls on the control, queue,
 * favorite and offline interactors, choosing the action from the last observed state. The current
 * track drives a second, replaceable subscription to its offline status, which is dropped when the
 * player reports no item. Position updates are held back while the user drags the seek bar, and a
 * seek is sent only when the drag ends.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.bottomsheets.BottomSheetViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.domain.entity.TrackOfflineStatus
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor
import kz.meltetra.music.player.interactor.PlayerStreamObserverInteractor

class PlayerViewModel(
        private val playerObserverInteractor: PlayerObserverInteractor,
        private val playerQueueObserverInteractor: PlayerQueueObserverInteractor,
        private val playerQueueInteractor: PlayerQueueInteractor,
        private val playerStreamObserverInteractor: PlayerStreamObserverInteractor,
        private val playerControlInteractor: PlayerControlInteractor,
        private val favoriteInteractor: FavoriteInteractor,
        private val saveOfflineInteractor: SaveOfflineInteractor,
        private val navigator: Navigator,
        private val resourcesManager: ResourcesManager,
        private val snackbarHelper: SnackbarHelper,
        private val networkManager: NetworkManager,
) : BottomSheetViewModel() {

    private val currentModeDataInternal = MutableLiveData<Int>()
    val currentModeData: LiveData<Int> = currentModeDataInternal

    private val currentTrackDataInternal = MutableLiveData<Track>()
    val currentTrackData: LiveData<Track> = currentTrackDataInternal

    private val currentTrackInfoDataInternal = MutableLiveData<TrackInfo>()
    val currentTrackInfoData: LiveData<TrackInfo> = currentTrackInfoDataInternal

    /**
     * Starts at NONE. It is internal rather than private, so other code in the same module can
     * also set it.
     */
    internal val currentTrackSavedDataInternal = MutableLiveData(TrackOfflineStatus.NONE)
    val currentTrackSavedData: LiveData<TrackOfflineStatus> = currentTrackSavedDataInternal

    private val queueDataInternal = MutableLiveData<List<Track>>()
    val queueData: LiveData<List<Track>> = queueDataInternal

    private val currentStreamDataInternal = MutableLiveData<Flow>()
    val currentStreamData: LiveData<Flow> = currentStreamDataInternal

    /**
     * Holds position then duration, the order onProgressDrag builds. It starts at 0 to 0 so the
     * bar has a value before the first emission.
     */
    private val progressDataInternal = MutableLiveData(0L to 0L)
    val progressData: LiveData<Pair<Long, Long>> = progressDataInternal

    private val playingDataInternal = MutableLiveData(false)
    val playingData: LiveData<Boolean> = playingDataInternal

    private val loopedDataInternal = MutableLiveData(false)
    val loopedData: LiveData<Boolean> = loopedDataInternal

    private val shuffledDataInternal = MutableLiveData(false)
    val shuffledData: LiveData<Boolean> = shuffledDataInternal

    private val nextActiveDataInternal = MutableLiveData(false)
    val nextActiveData: LiveData<Boolean> = nextActiveDataInternal

    private val prevActiveDataInternal = MutableLiveData(false)
    val prevActiveData: LiveData<Boolean> = prevActiveDataInternal

    /**
     * Each write also posts the playing flag, so playingData is true only while the state is
     * PLAYING. postValue lets this setter run on any thread and delivers the value later on the
     * main thread.
     */
    private var lastPlayState: PlayState = PlayState.IDLE
        set(value) {
            field = value
            playingDataInternal.postValue(value == PlayState.PLAYING)
        }

    /**
     * True from the first onProgressDrag until onProgressDragFinished. While it is set, position
     * emissions update lastProgress but not progressData.
     */
    private var isDragging: Boolean = false
    /**
     * Latest emitted position and duration, kept even during a drag so the drag handlers always
     * see a current duration.
     */
    private var lastProgress: Pair<Long, Long> = 0L to 0L
    /**
     * Fraction of the track picked by the last drag event, used as the seek target when the drag
     * ends.
     */
    private var lastDragSeek: Float = 0f

    private var currentQueuePosition: Int = -1

    /**
     * Subscriptions start here, not in the constructor, so nothing is observed until the sheet is
     * shown.
     */
    override fun onScreenShown() {
        super.onScreenShown()

        setupObservers()
    }

    private fun setupObservers() {
        playerObserverInteractor.observeMode()
                .executeObservable(onNext = { mode ->
                    currentModeDataInternal.value = mode
                })

        // A null item means the player has nothing loaded. The sheet closes, the saved status
        // resets to NONE and the per-track offline subscription is disposed.
        playerObserverInteractor.observeCurrentItem()
                .executeObservable(onNext = { itemHolder ->
                    itemHolder.item?.let { track ->
                        currentTrackDataInternal.value = track
                        // Seeds the status from the track itself, so the UI has a value before the
                        // live offline subscription emits.
                        currentTrackSavedDataInternal.value = track.offlineStatus

                        setupItemObserver(track)
                    } ?: run {
                        navigator.goBack()

                        currentTrackSavedDataInternal.value = TrackOfflineStatus.NONE

                        disposeItemObserver()
                    }
                })

        // Uses postValue, unlike the .value assignments nearby, so it may run off the main thread.
        // A null info item is passed through as is.
        playerObserverInteractor.observeCurrentItemInfo()
                .executeObservable(onNext = { itemHolder ->
                    currentTrackInfoDataInternal.postValue(itemHolder.item)
                })

        playerObserverInteractor.observePosition()
                .executeObservable(onNext = { position ->
                    lastProgress = position
                    if (!isDragging) {
                        // Skipped during a drag so a playback tick doesn't snap the thumb away
                        // from the user's finger.
                        progressDataInternal.postValue(position)
                    }
                })

        playerObserverInteractor.observePlayState()
                .executeObservable(onNext = { playState ->
                    lastPlayState = playState
                })

        playerObserverInteractor.observeError()
                .executeObservable(onNext = { error ->
                    when(error) {
                        // Only the network error code shows a message. Any other value falls
                        // through the when and is ignored.
                        PlayerObserverInteractor.ERROR_NETWORK -> {
                            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
                        }
                    }
                })

        // Single.just reads the queue once, right here during setup, not again when the chain is
        // subscribed.
        val queueInitSingle = Single.just(playerQueueInteractor.getCurrentOriginalQueue())

        // The current queue is emitted first, then again on every queue change
        playerQueueObserverInteractor.observeQueueChanged()
                .map { playerQueueInteractor.getCurrentOriginalQueue() }
                .startWith(queueInitSingle)
                .executeObservable(onNext = { tracks ->
                    queueDataInternal.value = tracks
                })

        playerQueueObserverInteractor.observePositionChanged()
                .executeObservable(onNext = { position ->
                    currentQueuePosition = position
                })

        playerQueueObserverInteractor.observeLooped()
                .executeObservable(onNext = { isLooped ->
                    loopedDataInternal.value = isLooped
                })

        playerQueueObserverInteractor.observeShuffled()
                .executeObservable(onNext = { isShuffled ->
                    shuffledDataInternal.value = isShuffled
                })

        playerObserverInteractor.observeNextEnabled()
                .executeObservable(onNext = { isEnabled ->
                    nextActiveDataInternal.value = isEnabled
                })

        playerObserverInteractor.observePrevEnabled()
                .executeObservable(onNext = { isEnabled ->
                    prevActiveDataInternal.value = isEnabled
                })

        playerStreamObserverInteractor.observeCurrentStream()
                .executeObservable(onNext = { streamHolder ->
                    currentStreamDataInternal.value = streamHolder.item
                })
    }

    /**
     * Holds the subscription for the current track only, so it can be replaced or disposed when
     * the track changes.
     */
    private var observeOfflineDisposable: Disposable? = null

    private fun setupItemObserver(track: Track) {
        // Disposing first keeps at most one offline-status subscription live. Without it, each
        // track change would add another subscription.
        observeOfflineDisposable?.dispose()
        // Observes a one-element list holding the current track. The handler object is built with
        // that track and this view model.
        observeOfflineDisposable = saveOfflineInteractor.observeTracksOfflineStatus(listOf(track))
                .executeObservable(PlayerViewModelSetupItemObserverClosure(track, this))
    }

    private fun disposeItemObserver() {
        observeOfflineDisposable?.dispose()
    }

    fun onPlayClicked() {
        // Any state other than PLAYING, IDLE included, counts as paused, so the button starts
        // playback.
        when(lastPlayState) {
            PlayState.PLAYING -> {
                playerControlInteractor.pause()
            }
            else -> {
                playerControlInteractor.start()
            }
        }
    }

    fun onNextClicked() {
        playerControlInteractor.next()
    }

    fun onPrevClicked() {
        playerControlInteractor.prev()
    }

    fun onLoopClicked() {
        // Toggles from the last observed flag, reading null as false. loopedData itself changes
        // only when the queue observer emits the new value.
        playerQueueInteractor.loop(!(loopedDataInternal.value ?: false))
    }

    fun onShuffleClicked() {
        playerQueueInteractor.shuffle(!(shuffledDataInternal.value ?: false))
    }

    fun onProgressDrag(value: Float) {
        isDragging = true
        lastDragSeek = value
        // Example: value 0.25 with duration 200000 shows 50000 to 200000. With no known duration
        // the bar stays put, though the drag fraction is still recorded.
        val duration = lastProgress.second
        if (duration > 0) {
            progressDataInternal.value = (value * duration).toLong() to duration
        }
    }

    fun onProgressDragFinished() {
        // Cleared even when the duration is 0, so position updates resume although no seek is
        // sent.
        isDragging = false
        val duration = lastProgress.second
        if (duration > 0) {
            // Applies the last drag fraction to the latest emitted duration, not the one seen when
            // the drag began.
            val position = (duration * lastDragSeek).toLong()
            playerControlInteractor.seekTo(position)
        }
    }

    override fun onDismiss() {
    }

    fun onMoreClicked() {
        // With no current track the tap is ignored.
        val track = currentTrackDataInternal.value ?: return
        // Passes false here and true from onItemMoreClicked; the flag is the only difference
        // between the two menu calls.
        navigator.openPlayerMenu(track, false)
    }

    fun onItemClicked(track: Track) {
        // Tapping the track that is already current toggles play and pause instead of switching
        // tracks. The match is by id, so a different Track instance with the same id still counts.
        if (track.id == currentTrackDataInternal.value?.id) {
            onPlayClicked()
        } else {
            playerControlInteractor.turnToTrack(track)
        }
    }

    fun onItemMoreClicked(track: Track) {
        navigator.openPlayerMenu(track, true)
    }

    fun onHeaderClicked() {
        navigator.goBack()
    }

    fun onFavoriteClicked() {
        // Checked before the track is read, so an offline tap shows the no-internet message even
        // when no track is loaded.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            val track = currentTrackDataInternal.value ?: return

            // Add or remove is decided from the Track held in currentTrackData, not from a fresh
            // lookup.
            val userActionObservable = if (track.addedToFavorite) {
                favoriteInteractor.removeFromFavorites(track.id)
            } else {
                favoriteInteractor.addToFavorites(track.id)
            }

            // The first handler is built with the track acted on; the second is a shared object
            // with no track.
            userActionObservable.executeCompletable(
                    PlayerViewModelOnFavoriteClickedClosure1x1(track),
                    PlayerViewModelOnFavoriteClickedClosure1x2
            )
        }
    }

    fun onSaveClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            val track = currentTrackDataInternal.value ?: return

            // Saves only when the track is neither saving nor saved. Otherwise it deletes, so a
            // tap while a save is running takes the delete path.
            val userActionObservable = if (!track.savingOffline && !track.savedOffline) {
                saveOfflineInteractor.performSaveOffline(track)
            } else {
                saveOfflineInteractor.performDeleteOffline(track)
            }

            userActionObservable.executeCompletable(
                    PlayerViewModelOnSaveClickedClosure1x1,
                    PlayerViewModelOnSaveClickedClosure1x2
            )
        }
    }

}
