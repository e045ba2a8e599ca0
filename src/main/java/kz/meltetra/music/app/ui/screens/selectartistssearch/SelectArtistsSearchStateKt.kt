/*
 * Keeps one screen state per view model across recompositions, and reports the screen as shown
 * each time this composable runs.
 */
@file:JvmName("SelectArtistsSearchStateKt")

package kz.meltetra.music.app.ui.screens.selectartistssearch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSelectArtistsSearchState(
    hasPromo: Boolean,
    viewModel: SelectArtistsSearchViewModel
): SelectArtistsSearchState {
    // Keyed on viewModel alone, so a changed hasPromo does not restart it.
    return remember(viewModel) {
        SelectArtistsSearchState(hasPromo, viewModel)
    }.apply {
        onScreenShown()
    }
}
