/*
 * Immutable screen state pairing the list of tracks with a loading flag.
 */
package com.garvotix.music.artist.screens.artist_tracks

import com.garvotix.music.track.model.Track

data class ViewState(
    val tracks: List<Track>,
    val isLoading: Boolean
)
