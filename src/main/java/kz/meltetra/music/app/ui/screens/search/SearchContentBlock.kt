/*
 * Holds the listed items and the full count; 5 items of 12 give hasMore.
 */
package kz.meltetra.music.app.ui.screens.search

internal data class SearchContentBlock<T>(
    val items: List<T>,
    val totalCount: Int
) {
    val hasMore: Boolean
        get() = (totalCount > items.size)
}
