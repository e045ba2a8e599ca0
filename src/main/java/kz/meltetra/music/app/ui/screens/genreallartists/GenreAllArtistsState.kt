/*
 * Calls start(genreId) on the view model when GenreAllArtistsState is built; the class keeps no
 * other state.
 */
package kz.meltetra.music.app.ui.screens.genreallartists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class GenreAllArtistsState(
    genreId: String,
    private val viewModel: GenreAllArtistsViewModel
) {

    init {
        viewModel.start(genreId)
    }
}

/**
 * Because remember is keyed, start runs again only when genreId or viewModel changes.
 */
@Composable
fun rememberGenreAllArtistsState(
    genreId: String,
    viewModel: GenreAllArtistsViewModel
): GenreAllArtistsState = remember(genreId, viewModel) { GenreAllArtistsState(genreId, viewModel) }
