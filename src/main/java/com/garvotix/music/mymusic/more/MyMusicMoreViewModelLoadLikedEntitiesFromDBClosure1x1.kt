/*
 * Publishes the loaded liked artists to likedArtistsLiveData via postValue, which delivers them on
 * the main thread from any coroutine.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.artist.modal.Artist

class MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure1x1(
    private val viewModel: MyMusicMoreViewModel
) : suspend (List<Artist>) -> Unit {
    override suspend fun invoke(likedArtistsList: List<Artist>) {
        viewModel.likedArtistsLiveData.postValue(likedArtistsList)
    }
}
