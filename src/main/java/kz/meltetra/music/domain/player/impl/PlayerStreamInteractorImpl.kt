/*
 * Keeps the currently selected stream (Flow) and fetches its tracks from tracksRepository, passing
 * lastTrackId through to it. streamSubject starts with an empty ItemHolder, so subscribers get an
 * immediate "no stream" value. Each login emission resets the stream to null on the main thread.
 * getTracks only works after setStream has been called.
 */
package kz.meltetra.music.domain.player.impl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.ItemHolder
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.player.interactor.PlayerStreamInteractor
import kz.meltetra.music.player.interactor.PlayerStreamObserverInteractor

internal class PlayerStreamInteractorImpl(
    private val tracksRepository: TracksRepository,
    private val profileRepository: ProfileRepository,
) : PlayerStreamInteractor, PlayerStreamObserverInteractor {

    private var currentStream: Flow? = null
    /**
     * Since the subject starts with ItemHolder(null), there is no empty-stream period for
     * subscribers.
     */
    private val streamSubject: Subject<ItemHolder<Flow?>> = BehaviorSubject.createDefault(ItemHolder<Flow?>(null))

    /**
     * The empty error handler swallows login stream errors.
     */
    init {
        profileRepository.observeLogin()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setCurrentStream(null) }, {})
    }

    override fun getCurrentStream(): Flow? = currentStream

    private fun setCurrentStream(value: Flow?) {
        currentStream = value
        streamSubject.onNext(ItemHolder(value))
    }

    override fun setStream(stream: Flow) {
        setCurrentStream(stream)
    }

    override fun getTracks(lastTrackId: String?): Single<List<Track>> {
        // Without a stream, the error is returned as a failed Single instead of being thrown, so
        // it reaches the subscriber's onError.
        return if (currentStream == null) {
            Single.error(IllegalStateException("No stream"))
        } else {
            // The `!!` relies on the null check just above.
            tracksRepository.getStreamTracks(currentStream!!.id, lastTrackId)
        }
    }

    override fun observeCurrentStream(): Observable<ItemHolder<Flow?>> = streamSubject
}
