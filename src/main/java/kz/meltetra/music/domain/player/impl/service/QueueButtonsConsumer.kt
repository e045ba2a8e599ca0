/*
 * Turns a queue state of track list, current index and flag into prev/next button states,
 * published through the player's state interactor.
 */
package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Consumer

import kz.meltetra.music.domain.entity.Track

class QueueButtonsConsumer(private val player: Player) :
    Consumer<Triple<List<Track>, Int, Boolean>> {
    override fun accept(triple: Triple<List<Track>, Int, Boolean>) {
        val (list, intValue, booleanValue) = triple
        // A set flag enables both buttons; otherwise, with three tracks, index 0 turns prev off
        // and next on, and index 2 turns next off; an empty list disables next.
        if (booleanValue) {
            player.publishStateInteractor.publishPrevEnabled(true)
            player.publishStateInteractor.publishNextEnabled(true)
        } else {
            player.publishStateInteractor.publishPrevEnabled(intValue > 0)
            player.publishStateInteractor.publishNextEnabled(intValue < list.lastIndex)
        }
    }

}
