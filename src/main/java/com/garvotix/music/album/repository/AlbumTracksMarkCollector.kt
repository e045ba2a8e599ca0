/*
 * Re-emits the fixed album each time a new track list arrives, with every album track's isSelected
 * set by whether its id appears in that list.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.flow.FlowCollector

internal class AlbumTracksMarkCollector(
    private val collector: FlowCollector<Album>,
    private val album: Album
): FlowCollector<List<Track>> {
    override suspend fun emit(value: List<Track>) {
        // mark tracks
        val tracks = value
        collector.emit(
            value = album.copy(
                tracks = album.tracks.map { track ->
                    val itemIdSet = tracks.map { it.id }.toSet()
                    // An empty incoming list leaves every track unselected.
                    track.copy(isSelected = itemIdSet.contains(track.id))
                }
            )
        )
    }
}
