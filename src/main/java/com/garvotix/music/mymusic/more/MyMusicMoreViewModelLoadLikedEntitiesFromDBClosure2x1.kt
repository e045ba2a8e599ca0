/*
 * Publishes the loaded liked albums to likedAlbumsLiveData via postValue, so the new list replaces
 * the previous value whole.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.album.model.Album

class MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure2x1(
    private val viewModel: MyMusicMoreViewModel
) : suspend (List<Album>) -> Unit {
    override suspend fun invoke(likedAlbumsList: List<Album>) {
        val currentList: List<com.garvotix.music.album.model.Album> = viewModel.likedAlbumsLiveData.value ?: listOf()

        viewModel.likedAlbumsLiveData.postValue(likedAlbumsList)
    }
}
