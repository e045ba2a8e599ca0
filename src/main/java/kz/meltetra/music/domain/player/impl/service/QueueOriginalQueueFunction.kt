/*
 * RxJava Function that ignores its Boolean input and returns the queue behavior's current original
 * queue, so a Boolean stream can map to it.
 */
package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Function

import kz.meltetra.music.domain.entity.Track

class QueueOriginalQueueFunction(private val behavior: Player.QueueBehavior) : Function<Boolean, List<Track>> {
    override fun apply(t: Boolean): List<Track> {
        return behavior.queueInteractor.getCurrentOriginalQueue()
    }
}
