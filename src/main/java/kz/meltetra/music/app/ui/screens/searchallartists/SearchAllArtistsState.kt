/*
 * Starts the search when the state object is created. Because remember is keyed on query,
 * itemCount and view model, start runs again only when one of these changes.
 */
package kz.meltetra.music.app.ui.screens.searchallartists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SearchAllArtistsState(
    private val query: String,
    private val itemCount: Int,
    private val viewModel: SearchAllArtistsViewModel,
) {

    init {
        viewModel.start(query)
    }
}

@Composable
fun rememberSearchAllArtistsState(
    query: String,
    itemCount: Int,
    viewModel: SearchAllArtistsViewModel,
) = remember(query, itemCount, viewModel) {
    SearchAllArtistsState(
        query = query,
        itemCount = itemCount,
        viewModel = viewModel,
    )
}
