/*
 * Remembering this state object starts the view model on the query, once for each instance that is
 * built.
 */
package kz.meltetra.music.app.ui.screens.searchallselections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SearchAllSelectionsState(
    private val query: String,
    private val itemCount: Int,
    private val viewModel: SearchAllSelectionsViewModel,
) {

    init {
        viewModel.start(query)
    }
}

/**
 * Keyed on all three arguments, so a new query, item count or view model builds a new instance,
 * and that calls start again.
 */
@Composable
fun rememberSearchAllSelectionsState(
    query: String,
    itemCount: Int,
    viewModel: SearchAllSelectionsViewModel,
) = remember(query, itemCount, viewModel) {
    SearchAllSelectionsState(
        query = query,
        itemCount = itemCount,
        viewModel = viewModel,
    )
}
