/*
 * Turns a click callback into composable lazy-list item content that passes the callback to
 * HasMoreItem.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Because it implements the function type, an instance can be passed straight in as item content.
 */
internal class SelectionListsBlockBaseClosure1x1x2(
    private val moreClickListener: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        HasMoreItem(moreClickListener)
    }
}
