/*
 * Reports whether the last laid-out item of a lazy list or grid is the final item.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

fun LazyListState.isScrolledToTheEnd(): Boolean {
    val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()
    // An empty layout has no visible item, so it reports false.
    return lastItem != null && lastItem.index == layoutInfo.totalItemsCount - 1
}

fun LazyGridState.isScrolledToTheEnd(): Boolean {
    val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()
    return lastItem != null && lastItem.index == layoutInfo.totalItemsCount - 1
}
