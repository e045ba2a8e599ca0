/*
 * Keeps the search state across recompositions, rebuilding it only when the query, item count or
 * view model changes, which restarts the view model's search.
 */
@file:JvmName("SearchAllAlbumsStateKt")

package kz.meltetra.music.app.ui.screens.searchallalbums

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSearchAllAlbumsState(query: String, itemCount: Int, viewModel: SearchAllAlbumsViewModel): SearchAllAlbumsState {
    return remember(query, itemCount, viewModel) {
        SearchAllAlbumsState(query, itemCount, viewModel)
    }
}
