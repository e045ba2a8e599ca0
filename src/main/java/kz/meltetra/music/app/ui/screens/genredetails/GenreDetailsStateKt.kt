/*
 * Composable that keeps one GenreDetailsState per genre id and view model pair, so start runs when
 * either key changes, not on every recomposition.
 */
@file:JvmName("GenreDetailsStateKt")

package kz.meltetra.music.app.ui.screens.genredetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberGenreDetailsState(
    genreId: String,
    viewModel: GenreDetailsViewModel,
): GenreDetailsState {
    return remember(genreId, viewModel) {
        GenreDetailsState(genreId, viewModel)
    }
}
