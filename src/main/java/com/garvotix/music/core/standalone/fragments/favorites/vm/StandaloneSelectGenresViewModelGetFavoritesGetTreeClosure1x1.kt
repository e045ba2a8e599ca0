/*
 * Suspend function object for the favorites loading path that fetches the genre list from the view
 * model's repository. It ignores the coroutine scope it is given.
 */
package com.garvotix.music.core.standalone.fragments.favorites.vm

import com.garvotix.music.entity.favoritesEntities.Genres
import kotlinx.coroutines.CoroutineScope

internal class StandaloneSelectGenresViewModelGetFavoritesGetTreeClosure1x1(
    private val model: StandaloneSelectGenresViewModel
) : suspend (CoroutineScope) -> Genres {

    override suspend fun invoke(scope: CoroutineScope): Genres {
        return model.repository.getGenres()
    }
}
