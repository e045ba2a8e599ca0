/*
 * Renders the grid cell at index i as a GenreItem, marked selected when selectedGenres contains
 * its id, and passes the click listener through. A null selection list shows every genre
 * unselected, and a non-Genre item fails the cast.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import kz.meltetra.music.domain.entity.Genre

class SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x5(
    private val items: List<Any?>,
    private val selectedGenres: List<String>?,
    private val genreClickListener: (Genre) -> Unit
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, i: Int) {
        val genre = items[i] as Genre
        GenreItem(
            genre,
            selectedGenres?.contains(genre.id) == true,
            genreClickListener
        )
    }
}
