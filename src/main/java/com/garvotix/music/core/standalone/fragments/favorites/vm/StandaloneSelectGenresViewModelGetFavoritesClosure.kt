/*
 * Fetches the genre tree and, only on the return route, the saved favorite category ids, both on
 * the Default dispatcher, then pairs each genre with whether its id was saved and publishes the
 * list, an unmuted volume state and the selected count to the view model.
 */
package com.garvotix.music.core.standalone.fragments.favorites.vm

import com.garvotix.music.core.standalone.fragments.favorites.GenresPair
import com.garvotix.music.core.standalone.utils.enums.FavoritesFlowRoutes
import com.garvotix.music.core.standalone.utils.enums.VolumeState
import com.garvotix.music.entity.favoritesEntities.Genres
import com.garvotix.music.entity.favoritesEntities.SelectedFavoritesEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the genre tree and marks the genres already chosen as favorites.
internal class StandaloneSelectGenresViewModelGetFavoritesClosure(
    private val routes: FavoritesFlowRoutes,
    private val model: StandaloneSelectGenresViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val tree: Genres =
            withContext(Dispatchers.Default, StandaloneSelectGenresViewModelGetFavoritesGetTreeClosure1x1(model))
        // Any other route skips the saved favorites, so every genre starts unselected.
        val favoritesTree: SelectedFavoritesEntity? = if (routes == FavoritesFlowRoutes.ROUTE_WITH_RETURN)
            withContext(
                Dispatchers.Default,
                StandaloneSelectGenresViewModelGetFavoritesSelectedFavoritesEntityClosure1x1(model)
            )
        else
            null

        // A missing response or id list falls back to empty, which marks nothing.
        val catIds = favoritesTree?.response?.categoryIds ?: listOf()
        val list: ArrayList<GenresPair> =
            ArrayList(tree.response?.category?.map { GenresPair(it, it.id in catIds) } ?: listOf())
        // For example, five genres of which two have saved ids give 2.
        val selected = list.count { it.isSelected }

        // postValue delivers each value on the main thread, so observers may see the list before
        // the count arrives.
        model._itemGenresLiveData.postValue(list)
        model._stateVolume.postValue(VolumeState.UN_MUTE)
        model._selected.postValue(selected)
    }
}
