/*
 * Declares a playback queue with a current position and a loop flag. The getters expose the
 * current queue, the original queue and the tracks to cache. The turn and move methods return a
 * nullable Track, while the mutators replace, append, insert next, remove or clear items and
 * toggle shuffle and loop.
 */
package kz.meltetra.music.player.interactor

import kz.meltetra.music.domain.entity.Track

interface PlayerQueueInteractor {

    fun getLoop(): Boolean

    fun getCurrentPosition(): Int

    fun getCurrentQueue(): List<Track>

    fun getTracksToCache(): List<Track>

    fun getCurrentItem(): Track?

    fun getCurrentOriginalQueue(): List<Track>

    fun turnToFirstItem(): Track?

    fun turnPrevItem(): Track?

    fun turnNextItem(): Track?

    fun turnToTrack(track: Track): Boolean

    fun movePosition(position: Int): Track?

    fun replaceQueue(items: List<Track>)

    fun replaceQueue(item: Track)

    fun addToQueue(items: List<Track>)

    fun addToQueue(item: Track)

    fun addToQueueNext(item: Track)

    fun removeFromQueue(item: Track)

    fun clearQueue()

    fun isInQueue(trackId: String): Boolean

    fun shuffle(shuffle: Boolean)

    fun loop(loop: Boolean)
}
