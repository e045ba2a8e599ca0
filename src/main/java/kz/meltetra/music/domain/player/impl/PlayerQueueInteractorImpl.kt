/*
 * Keeps the play queue as two lists: originalQueue in the order tracks were added, and queue, the
 * working order that is a shuffled copy while shuffle is on. currentPosition always indexes queue,
 * and rewriteWorkQueue rebuilds queue from originalQueue and then finds the current track again.
 * Each change is pushed to subscribers: position, shuffle and loop go through BehaviorSubjects
 * that replay the latest value, while queue changes and removed ids go through PublishSubjects
 * that only reach subscribers present at the time. Each login emission clears the whole queue on
 * the main thread.
 */
package kz.meltetra.music.domain.player.impl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

internal class PlayerQueueInteractorImpl(
    private val playerControlInteractor: PlayerControlInteractor,
    private val profileRepository: ProfileRepository
) : PlayerQueueInteractor, PlayerQueueObserverInteractor {

    private var loop = false
    private var shuffle = false

    /**
     * Only ever emits true; subscribers treat any emission as "queue contents changed".
     */
    private val changedSubject: Subject<Boolean> = PublishSubject.create<Boolean>()
    private val positionSubject: Subject<Int> = BehaviorSubject.create<Int>()
    private val shuffledSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>()
    private val loopedSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>()
    private val removeTrackSubject: Subject<String> = PublishSubject.create<String>()

    /**
     * Insertion order is kept here so that turning shuffle off can restore the original order.
     */
    private val originalQueue = mutableListOf<Track>()
    private val queue = mutableListOf<Track>()
    /**
     * -1 means no current track; getCurrentItem then returns null.
     */
    private var currentPosition = -1

    /**
     * Every login emission empties the queue and stops playback; the empty error handler swallows
     * repository errors.
     */
    init {
        profileRepository.observeLogin()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clearQueue() }, {})
    }

    override fun getLoop(): Boolean = loop

    private fun setLoop(value: Boolean) {
        loop = value
        loopedSubject.onNext(value)
    }

    private fun setShuffle(value: Boolean) {
        shuffle = value
        shuffledSubject.onNext(value)
    }

    override fun getCurrentPosition(): Int = currentPosition

    private fun setCurrentPosition(value: Int) {
        currentPosition = value
        positionSubject.onNext(value)
    }

    /**
     * Stops playback before clearing and also resets loop and shuffle to false, but emits no
     * change event, so callers that refill the queue right after send a single notifyChanged.
     */
    private fun clearQueueInternal() {
        playerControlInteractor.stop()
        originalQueue.clear()
        queue.clear()
        setCurrentPosition(-1)
        setLoop(false)
        setShuffle(false)
    }

    private fun notifyChanged() {
        changedSubject.onNext(true)
    }

    override fun clearQueue() {
        clearQueueInternal()
        notifyChanged()
    }

    override fun addToQueue(item: Track) {
        // The duplicate check uses Track equality, unlike the list overload, which compares ids.
        if (originalQueue.contains(item)) {
            return
        }
        originalQueue.add(item)
        rewriteWorkQueue()
        notifyChanged()
    }

    override fun removeFromQueue(item: Track) {
        val removed = queue.indexOfFirst { it.id == item.id }
        // Shifts the position back when the removed track sits at or before it. For example, with
        // current 3, removing index 1 makes current 2; removing the current track itself at 3 also
        // gives 2, so the previous track becomes current.
        if (removed <= currentPosition) {
            setCurrentPosition(currentPosition - 1)
        }
        originalQueue.remove(item)
        queue.remove(item)
        notifyChanged()
        // The removed id is emitted after the change event.
        removeTrackSubject.onNext(item.id)
    }

    override fun addToQueueNext(item: Track) {
        if (originalQueue.contains(item)) {
            return
        }
        // Under shuffle, the queue index does not match originalQueue, so the current track is
        // looked up by id in originalQueue; -1 if there is none.
        val current = if (shuffle) {
            queue.getOrNull(currentPosition)
                ?.let { currentItem ->
                    originalQueue.indexOfFirst { it.id == currentItem.id }
                }
                ?: -1
        } else {
            currentPosition
        }
        // Inserts right after the current track, or appends when current is the last track. With
        // current -1 and a non-empty list, current + 1 is 0, so the track goes to the front.
        if (current == originalQueue.lastIndex || originalQueue.isEmpty()) {
            originalQueue.add(item)
        } else {
            originalQueue.add(current + 1, item)
        }
        // queue is changed directly instead of rebuilt, so the existing shuffled order stays as it
        // is.
        if (currentPosition == queue.lastIndex || queue.isEmpty()) {
            queue.add(item)
        } else {
            queue.add(currentPosition + 1, item)
        }
        notifyChanged()
    }

    override fun addToQueue(items: List<Track>) {
        originalQueue.addAll(
            items.filterNot { trackInQueue(it) }
        )
        // With shuffle on, this reshuffles the whole working queue, not just the new tracks.
        rewriteWorkQueue()
        notifyChanged()
    }

    override fun replaceQueue(item: Track) {
        // Clearing sets the position to -1 and shuffle to false, so the rebuild keeps the given
        // order and no track is current until turnToFirstItem or movePosition is called.
        clearQueueInternal()
        originalQueue.add(item)
        rewriteWorkQueue()
        notifyChanged()
    }

    override fun replaceQueue(items: List<Track>) {
        clearQueueInternal()
        originalQueue.addAll(items)
        rewriteWorkQueue()
        notifyChanged()
    }

    /**
     * Returns the live backing list, so callers see later changes.
     */
    override fun getCurrentOriginalQueue(): List<Track> = originalQueue

    override fun getCurrentQueue(): List<Track> = queue

    override fun getCurrentItem(): Track? = queue.getOrNull(currentPosition)

    override fun isInQueue(trackId: String): Boolean = originalQueue.any { it.id == trackId }

    // Next two, previous and current track, wrapping around the queue ends
    override fun getTracksToCache(): List<Track> = when {
        // With fewer than four tracks the whole queue is returned, even when nothing is current.
        queue.size < 4 -> queue.toList()
        currentPosition < 0 -> emptyList()
        else -> {
            val lastIndex = queue.lastIndex
            val current = queue[currentPosition]
            val origNext1 = currentPosition + 1
            // Wraps past the end. With size 5 (lastIndex 4) and current 4: next1 is 5−4−1 = 0, and
            // next2 is 6−4−1 = 1.
            val next1 = queue[if (origNext1 > lastIndex) (origNext1 - lastIndex) - 1 else origNext1]
            val origNext2 = currentPosition + 2
            val next2 = queue[if (origNext2 > lastIndex) (origNext2 - lastIndex) - 1 else origNext2]
            val origPrev = currentPosition - 1
            // Wraps below zero. With current 0 and lastIndex 4: prev is 4 + (−1) + 1 = 4.
            val prev = queue[if (origPrev < 0) (lastIndex + origPrev) + 1 else origPrev]
            listOf(next1, next2, prev, current)
        }
    }

    override fun turnToFirstItem(): Track? {
        var result: Track? = null
        // On an empty queue, returns null and leaves the position unchanged.
        if (queue.isNotEmpty()) {
            setCurrentPosition(0)
            result = queue.getOrNull(currentPosition).also {
                if (it == null) {
                    setCurrentPosition(-1)
                }
            }
        }
        return result
    }

    override fun turnNextItem(): Track? {
        return when (currentPosition) {
            // This branch also matches an empty queue with position -1, since lastIndex is then
            // -1. With loop on, it sets 0, finds nothing and goes back to -1. Without loop, it
            // returns null and keeps the position.
            queue.lastIndex -> if (loop) {
                if (shuffle) {
                    // Reshuffles the working queue in place for each new looped pass;
                    // originalQueue is untouched.
                    queue.shuffle()
                }
                setCurrentPosition(0)
                queue.getOrNull(currentPosition).also {
                    if (it == null) {
                        setCurrentPosition(-1)
                    }
                }
            } else {
                null
            }
            else -> queue.getOrNull(currentPosition + 1)?.also {
                setCurrentPosition(currentPosition + 1)
            }
        }
    }

    override fun turnPrevItem(): Track? {
        return when {
            // Returning null here stops playback as a side effect, unlike turnNextItem.
            currentPosition < 0 -> {
                playerControlInteractor.stop()
                null
            }
            currentPosition == 0 -> {
                if (loop) {
                    setCurrentPosition(queue.lastIndex)
                    queue.getOrNull(currentPosition).also {
                        if (it == null) {
                            setCurrentPosition(-1)
                        }
                    }
                } else {
                    playerControlInteractor.stop()
                    null
                }
            }
            else -> queue.getOrNull(currentPosition - 1)?.also {
                setCurrentPosition(currentPosition - 1)
            }
        }
    }

    /**
     * Matches by id; on false the position is left as it was.
     */
    override fun turnToTrack(track: Track): Boolean {
        val posNew = queue.indexOfFirst { it.id == track.id }
        if (posNew >= 0) {
            setCurrentPosition(posNew)
            return true
        }
        return false
    }

    override fun movePosition(position: Int): Track? {
        // Any value is accepted. An out-of-range one is published first and then replaced by -1,
        // so position subscribers see both values.
        setCurrentPosition(position)
        return queue.getOrNull(currentPosition).also {
            if (it == null) {
                setCurrentPosition(-1)
            }
        }
    }

    override fun shuffle(shuffle: Boolean) {
        setShuffle(shuffle)
        // The rebuild keeps the current track current: turning shuffle off restores the insertion
        // order, and turning it on shuffles the tracks again.
        rewriteWorkQueue()
        notifyChanged()
    }

    private fun rewriteWorkQueue() {
        // The current track is captured before the list is cleared, because its index is lost once
        // the queue is rebuilt.
        val currentTrack = if (currentPosition >= 0) {
            queue.getOrNull(currentPosition)
        } else {
            null
        }
        queue.clear()
        queue.addAll(originalQueue)
        if (shuffle) {
            queue.shuffle()
        }
        if (currentTrack != null) {
            // Relocation uses equality; if the track is gone, indexOf returns -1 and nothing is
            // current.
            setCurrentPosition(queue.indexOf(currentTrack))
        }
    }

    /**
     * Only the looped stream emits; the queue-changed stream does not.
     */
    override fun loop(loop: Boolean) {
        setLoop(loop)
    }

    override fun observeQueueChanged(): Observable<Boolean> = changedSubject

    override fun observePositionChanged(): Observable<Int> = positionSubject

    override fun observeShuffled(): Observable<Boolean> = shuffledSubject

    override fun observeLooped(): Observable<Boolean> = loopedSubject

    override fun observeRemoved(): Observable<String> = removeTrackSubject

    /**
     * Compares by id, so a different Track instance with the same id counts as already queued.
     */
    private fun trackInQueue(track: Track): Boolean = trackInQueue(track.id)

    private fun trackInQueue(trackId: String): Boolean = originalQueue.any { it.id == trackId }
}
