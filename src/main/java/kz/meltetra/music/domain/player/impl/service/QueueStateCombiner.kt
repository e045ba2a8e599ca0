/*
 * Stateless Function3 that bundles a track list, an index and a flag into the Triple shape that
 * QueueButtonsConsumer accepts, combining three values into one.
 */
package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Function3

import kz.meltetra.music.domain.entity.Track

object QueueStateCombiner : Function3<List<Track>, Int, Boolean, Triple<List<Track>, Int, Boolean>> {
    override fun apply(queue: List<Track>, i: Int, z: Boolean): Triple<List<Track>, Int, Boolean> {
        return Triple(queue, i, z)
    }
}
