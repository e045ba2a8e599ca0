/*
 * Passes a track and the action chosen for it on to the ArtistFragment's handleTrackAction, so the
 * adapter needs only this callback to report actions.
 */
package com.garvotix.music.artist.screens.artist

import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.track.model.Track

internal class ArtistFragmentTrackLargeAdapterClosure2x1(
    private val receiver: ArtistFragment
) : (Track, ActionType) -> Unit {

    override fun invoke(track: Track, actionType: ActionType) {
        receiver.handleTrackAction(track, actionType)
    }
}
