/*
 * Track list callback that submits tracks to the adapter held in an atomic reference, refreshes
 * the empty view and reports the screen as loaded.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.mymusic.more.track.TrackAdapter
import com.garvotix.music.track.model.Track
import java.util.concurrent.atomic.AtomicReference

internal class MyMusicMoreFragmentShowTracksClosure1x2(
    private val adapter: AtomicReference<TrackAdapter?>,
    private val fragment: MyMusicMoreFragment
): (List<Track>) -> Unit {
    override fun invoke(tracks: List<Track>) {
        // The reference must already hold an adapter when tracks arrive; otherwise the non-null
        // assertion throws.
        adapter.get()!!.submitList(tracks)
        fragment.showEmptyViewIfNeed()
        // An empty list still updates the adapter and the empty view but is never reported as a
        // loaded screen.
        if (tracks.isEmpty()) return
        fragment.onScreenLoaded("${fragment.javaClass.simpleName} -> tracks")
    }
}
