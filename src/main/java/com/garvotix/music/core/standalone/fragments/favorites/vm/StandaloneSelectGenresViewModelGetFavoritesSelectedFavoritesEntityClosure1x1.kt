/*
 * Suspend function object that fetches the saved favorites from the view model's repository. Its
 * nullable result type allows for no favorites, and it ignores the coroutine scope it is given.
 */
package com.garvotix.music.core.standalone.fragments.favorites.vm

import com.garvotix.music.entity.favoritesEntities.SelectedFavoritesEntity
import kotlinx.coroutines.CoroutineScope

internal class StandaloneSelectGenresViewModelGetFavoritesSelectedFavoritesEntityClosure1x1(
    private val model: StandaloneSelectGenresViewModel
) : suspend (CoroutineScope) -> SelectedFavoritesEntity? {

    override suspend fun invoke(scope: CoroutineScope): SelectedFavoritesEntity? {
        return model.repository.getFavorites()
    }
}
