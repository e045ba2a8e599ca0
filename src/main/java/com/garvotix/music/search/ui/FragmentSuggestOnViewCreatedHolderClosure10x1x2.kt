/*
 * Handles a chosen track suggestion: if playback is allowed, it searches the typed text, plays the
 * track with an empty list and hides the keyboard; otherwise it starts the auth action.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.track.model.Track

internal class FragmentSuggestOnViewCreatedHolderClosure10x1x2(
    private val suggest: FragmentSuggest,
) : (Track) -> Unit {
    override fun invoke(track: Track) {
        // This is logged before the auth check, so denied taps are counted too.
        Analytics.Search.suggestSelected()
        if (Auth.isAllowPlay()) {
            suggest.search(suggest.binding.searchEdittext.text.toString())
            suggest.vm.playTracks(track, ListInfo.Type.SEARCH_SUGGEST, emptyList())
            suggest.hideKeyboard()
        } else {
            Auth.performActionForAllowPlay(suggest.context)
        }
    }
}
