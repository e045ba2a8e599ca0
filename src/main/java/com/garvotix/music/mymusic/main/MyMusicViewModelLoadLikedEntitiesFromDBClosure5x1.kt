/*
 * Suspend callback that posts each received list of liked selection IDs into likedSelectionsIds.
 */
package com.garvotix.music.mymusic.main

internal class MyMusicViewModelLoadLikedEntitiesFromDBClosure5x1(
    private val model: MyMusicViewModel,
) : suspend (List<Int>) -> Unit {

    override suspend fun invoke(value: List<Int>) {
        model.likedSelectionsIds.postValue(value)
    }
}
