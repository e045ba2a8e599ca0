/*
 * Ties a genre id to the view model, because building the state object calls start with that
 * genre.
 */
package kz.meltetra.music.app.ui.screens.genrealltracks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberGenreAllTracksState(
    genreId: String,
    viewModel: GenreAllTracksViewModel
): GenreAllTracksState {
    // The keyed remember rebuilds the state, and so restarts the view model, only when genreId or
    // viewModel change.
    val genreAllTracksState = remember(genreId, viewModel) {
        GenreAllTracksState(genreId, viewModel)
    }
    return genreAllTracksState
}

class GenreAllTracksState(
    genreId: String,
    private val viewModel: GenreAllTracksViewModel
) {
    init {
        viewModel.start(genreId)
    }
}
