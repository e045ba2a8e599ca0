/*
 * Wraps a composable with no parameters as a lazy-list item body, ignoring the LazyItemScope it is
 * given.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SearchElementsSearchResultDetailsContentClosure1x1(private val firstItem: @Composable () -> Unit): @Composable (LazyItemScope) -> Unit{
    @Composable
    override fun invoke(p1: LazyItemScope) {
        firstItem()
    }

}
