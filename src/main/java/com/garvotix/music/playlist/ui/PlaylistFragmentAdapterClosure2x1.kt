/*
 * Adapts a (Track, ActionType) callback to the fragment, so each track action reported to it goes
 * straight to handleTrackAction.
 */
package com.garvotix.music.playlist.ui

import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.track.model.Track

internal class PlaylistFragmentAdapterClosure2x1(
    private val fragment: PlaylistFragment
) : (Track, ActionType) -> Unit {
    override fun invoke(track: Track, actionType: ActionType) {
        fragment.handleTrackAction(track, actionType)
    }
}
