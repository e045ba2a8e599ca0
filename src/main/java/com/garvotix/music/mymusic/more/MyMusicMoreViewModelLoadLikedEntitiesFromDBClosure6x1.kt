/*
 * Publishes liked selections to likedSelectionsLiveData via postValue, so observers on the main
 * thread receive the new list whole.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.app_entities.Selection

class MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure6x1(
    private val viewModel: MyMusicMoreViewModel
) : suspend (List<Selection>) -> Unit {
    override suspend fun invoke(likedSelectionsList: List<Selection>) {
        viewModel.likedSelectionsLiveData.postValue(likedSelectionsList)
    }
}
