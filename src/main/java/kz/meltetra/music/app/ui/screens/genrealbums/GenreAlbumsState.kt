/*
 * Calls the view model's start with a genre once for each remembered pair of genre and view model.
 */
package kz.meltetra.music.app.ui.screens.genrealbums

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class GenreAlbumsState internal constructor(genreId: String, private val viewModel: GenreAlbumsViewModel) {
    init {
        viewModel.start(genreId)
    }
}

@Composable
fun rememberGenreAlbumsState(genreId: String, viewModel: GenreAlbumsViewModel): GenreAlbumsState {
    // A change in genreId or viewModel builds a new state, which calls start again.
    return remember(genreId, viewModel) { 
        GenreAlbumsState(genreId, viewModel) 
    }
}
