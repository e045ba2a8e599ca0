/*
 * Starts the view model for a selection when the state object is built; remember rebuilds it,
 * calling start again, only when the id or view model changes.
 */
package kz.meltetra.music.app.ui.screens.selectiondetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SelectionDetailsState(
    private val selectionId: String,
    private val viewModel: SelectionDetailsViewModel
) {
    init {
        viewModel.start(selectionId)
    }
}

@Composable
fun rememberSelectionDetailsState(
    selectionId: String,
    viewModel: SelectionDetailsViewModel,
): SelectionDetailsState = remember(selectionId, viewModel) {
    SelectionDetailsState(selectionId, viewModel)
}
