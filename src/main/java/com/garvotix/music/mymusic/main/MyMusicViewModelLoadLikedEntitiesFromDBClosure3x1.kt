/*
 * Suspend callback that posts each received list of liked artist IDs into likedArtistsIds.
 */
package com.garvotix.music.mymusic.main

internal class MyMusicViewModelLoadLikedEntitiesFromDBClosure3x1(
    private val model: MyMusicViewModel,
) : suspend (List<Int>) -> Unit {

    override suspend fun invoke(value: List<Int>) {
        model.likedArtistsIds.postValue(value)
    }
}
