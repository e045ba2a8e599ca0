/*
 * Creates the state, and so calls start, only when query, itemCount or viewModel change; other
 * recompositions reuse it.
 */
@file:JvmName("SearchAllTracksStateKt")

package kz.meltetra.music.app.ui.screens.searchalltracks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSearchAllTracksState(
    query: String,
    itemCount: Int,
    viewModel: SearchAllTracksViewModel
): SearchAllTracksState {
    val state = remember(query, itemCount, viewModel) {
        SearchAllTracksState(query, itemCount, viewModel)
    }
    return state
}
