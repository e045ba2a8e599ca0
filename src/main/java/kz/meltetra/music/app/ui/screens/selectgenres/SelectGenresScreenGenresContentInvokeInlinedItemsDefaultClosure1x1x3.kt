/*
 * Turns an item-based lazy grid span function into an index-based one, passing the scope through
 * unchanged with items[i], so indices must be valid for this list.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x3(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, i: Int): GridItemSpan = span(scope, items[i])
}
