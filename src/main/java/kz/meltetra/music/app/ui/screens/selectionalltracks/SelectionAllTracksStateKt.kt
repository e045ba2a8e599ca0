/*
 * Provides a composition-scoped SelectionAllTracksState for a selection.
 */
@file:JvmName("SelectionAllTracksStateKt")

package kz.meltetra.music.app.ui.screens.selectionalltracks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSelectionAllTracksState(
    selectionId: String,
    viewModel: SelectionAllTracksViewModel,
): SelectionAllTracksState {
    // Either key changing builds a new state; otherwise recomposition reuses the stored one.
    return remember(selectionId, viewModel) {
        SelectionAllTracksState(selectionId, viewModel)
    }
}
