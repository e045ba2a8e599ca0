/*
 * Forwards a track action from a suggestion row to the fragment's shared handler, tagged
 * SEARCH_SUGGEST.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.track.model.Track

internal class FragmentSuggestOnViewCreatedHolderClosure9x1x1x1x2(
    private val suggest: FragmentSuggest,
) : (Track, ActionType) -> Unit {
    override fun invoke(track: Track, type: ActionType) {
        // currentTracks is read at call time, so the handler gets the list as it is now.
        suggest.handleTrackAction(track, type, ListInfo.Type.SEARCH_SUGGEST, suggest.currentTracks)
    }
}
