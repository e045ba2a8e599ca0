/*
 * Publishes downloaded tracks to downloadedTracksLiveData via postValue, so the new list replaces
 * the previous value.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.track.model.Track

class MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure4x1(
    private val viewModel: MyMusicMoreViewModel
) : suspend (List<Track>) -> Unit {
    override suspend fun invoke(downloadedTracks: List<Track>) {
        viewModel.downloadedTracksLiveData.postValue(downloadedTracks)
    }
}
