/*
 * Renders the element at a given index through itemCreator, ignoring the LazyItemScope it
 * receives.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SearchElementsSearchResultDetailsContentInvokeInlinedItemsDefaultClosure1x4<T>(private val items: List<T>, private val itemCreator: @Composable (T) -> Unit): @Composable (LazyItemScope, Int) -> Unit{
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // The index must lie within items, or this lookup throws.
        val firstItem = items[p2]
        itemCreator(firstItem)
    }
}
