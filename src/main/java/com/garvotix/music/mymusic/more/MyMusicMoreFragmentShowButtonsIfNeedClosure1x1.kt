/*
 * Action that starts random playback from the captured liked tracks; it does nothing when that
 * list is empty.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.track.model.Track

internal class MyMusicMoreFragmentShowButtonsIfNeedClosure1x1(
    private val tracks: List<Track>,
    private val fragment: MyMusicMoreFragment
) : () -> Unit {
    override fun invoke() {
        if (tracks.isNotEmpty())
            fragment.playRandomTrack(tracks, ListInfo.Type.LIKED_TRACKS)
    }
}
