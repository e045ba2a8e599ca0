/*
 * Holds a null-safe emptiness test for result blocks and builds the starting state, EMPTY with no
 * content.
 */
package kz.meltetra.music.app.ui.screens.search

internal fun <T> SearchContentBlock<T>?.isEmpty() = (this == null || totalCount <= 0)

internal fun createInitialSearchState(): SearchState {
    return SearchState(
        loadState = SearchLoadState.EMPTY
    )
}
