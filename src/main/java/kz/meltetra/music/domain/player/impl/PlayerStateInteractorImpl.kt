/*
 * Holds the player's published state as Rx streams: player code calls the publish methods, and
 * observers get the same subjects back through the observe methods. BehaviorSubjects hand the
 * latest value to new subscribers, while errors and messages use PublishSubjects, so a subscriber
 * only receives those emitted after it subscribed. Mode starts at 0, play state at IDLE and
 * position at (0, 0); track, track info and next/prev enabled have no value until they are first
 * published. Nullable track and info are wrapped in ItemHolder, because Rx streams cannot carry
 * null.
 */
package kz.meltetra.music.domain.player.impl

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

import kz.meltetra.music.domain.entity.ItemHolder
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor

internal class PlayerStateInteractorImpl : PlayerObserverInteractor, PlayerPublishStateInteractor {

    /**
     * Written by publishMode but never read back; modeSubject already replays the value.
     */
    private var currentMode = 0
    /**
     * Kept so getCurrentItem can answer synchronously without subscribing.
     */
    private var currentTrack: Track? = null

    private val modeSubject: Subject<Int> = BehaviorSubject.createDefault(0)
    private val trackSubject: Subject<ItemHolder<Track?>> = BehaviorSubject.create<ItemHolder<Track?>>()
    private val trackInfoSubject: Subject<ItemHolder<TrackInfo?>> = BehaviorSubject.create<ItemHolder<TrackInfo?>>()
    private val playStateSubject: Subject<PlayState> = BehaviorSubject.create<PlayState>()
    /**
     * The first value is the position and the second the duration, in the order publishPosition
     * passes them.
     */
    private val positionSubject: Subject<Pair<Long, Long>> = BehaviorSubject.create<Pair<Long, Long>>()
    private val nextEnabledSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>()
    private val prevEnabledSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>()
    private val errorSubject: Subject<Int> = PublishSubject.create<Int>()
    private val messageSubject: Subject<Int> = PublishSubject.create<Int>()

    /**
     * Seeds these streams so new subscribers receive IDLE and (0, 0) before anything is published.
     */
    init {
        playStateSubject.onNext(PlayState.IDLE)
        positionSubject.onNext(0L to 0L)
    }


    /**
     * The field is assigned before emitting, so subscribers that call getCurrentItem from their
     * callback see the new track.
     */
    private fun setCurrentTrack(value: Track?) {
        currentTrack = value
        trackSubject.onNext(ItemHolder(value))
    }

    override fun getCurrentItem(): Track? = currentTrack

    override fun observeMode(): Observable<Int> = modeSubject

    override fun observeCurrentItem(): Observable<ItemHolder<Track?>> = trackSubject

    override fun observeCurrentItemInfo(): Observable<ItemHolder<TrackInfo?>> = trackInfoSubject

    override fun observePlayState(): Observable<PlayState> = playStateSubject

    override fun observePosition(): Observable<Pair<Long, Long>> = positionSubject

    override fun observePrevEnabled(): Observable<Boolean> = prevEnabledSubject

    override fun observeNextEnabled(): Observable<Boolean> = nextEnabledSubject

    override fun observeError(): Observable<Int> = errorSubject

    override fun observeMessage(): Observable<Int> = messageSubject

    override fun publishMode(mode: Int) {
        currentMode = mode
        modeSubject.onNext(currentMode)
    }

    override fun publishCurrentTrack(track: Track?) {
        setCurrentTrack(track)
    }

    override fun publishCurrentTrackInfo(info: TrackInfo?) {
        trackInfoSubject.onNext(ItemHolder(info))
    }

    override fun publishPlayState(playState: PlayState) {
        playStateSubject.onNext(playState)
    }

    override fun publishPosition(position: Long, duration: Long) {
        positionSubject.onNext(position to duration)
    }

    override fun publishNextEnabled(enabled: Boolean) {
        nextEnabledSubject.onNext(enabled)
    }

    override fun publishPrevEnabled(enabled: Boolean) {
        prevEnabledSubject.onNext(enabled)
    }

    override fun publishError(error: Int) {
        errorSubject.onNext(error)
    }

    override fun publishMessage(message: Int) {
        messageSubject.onNext(message)
    }
}
