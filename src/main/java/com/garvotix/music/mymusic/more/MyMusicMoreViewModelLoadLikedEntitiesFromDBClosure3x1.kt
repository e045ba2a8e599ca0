/*
 * Publishes the loaded liked tracks to likedTracksLiveData via postValue, so observers get the
 * list on the main thread.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.track.model.Track

class MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure3x1(
    private val viewModel: MyMusicMoreViewModel
) : suspend (List<Track>) -> Unit {
    override suspend fun invoke(likedTracksList: List<Track>) {
        viewModel.likedTracksLiveData.postValue(likedTracksList)
    }
}
