package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class SelectionListsBlockBaseClosure1x1x2(
    private val moreClickListener: () -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skip recomposition when nothing relevant changed
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    368187824,
                    changed,
                    -1,
                    "kz.meltetra.music.app.ui.screens.maintab.BlockBase.<anonymous>.<anonymous>.<anonymous> (SelectionLists.kt:196)"
                )
            }
            HasMoreItem(moreClickListener, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
