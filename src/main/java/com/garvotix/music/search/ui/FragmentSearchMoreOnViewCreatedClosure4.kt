package com.garvotix.music.search.ui

import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.mymusic.more.track.TrackAdapter
import com.garvotix.music.track.model.Track
import java.util.concurrent.atomic.AtomicReference

internal class FragmentSearchMoreOnViewCreatedClosure4(
    private val adapter: AtomicReference<Any?>,
    private val owner: FragmentSearchMore
) : Function2<Track, ActionType, Unit> {

    override fun invoke(track: Track, actionType: ActionType) {
        // Only a TrackAdapter provides the current track list; otherwise an empty list is passed.
        owner.handleTrackAction((adapter.get() as? TrackAdapter)?.currentList.orEmpty(), track, actionType)
    }
}
