/*
 * Composes one lazy-list entry for a scope and an index. It first works out from the caller's
 * flags and the composer which of those two inputs changed. If nothing relevant changed and the
 * composer is skipping, the group is skipped. Otherwise the item at that index is handed to
 * itemCreator.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class SelectionListsBlockBaseInvokeInlinedItemsDefaultClosure1x1x4(
    private val items: List<Any?>,
    private val itemCreator: (Any?, Composer, Int) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        // Collect change flags for the scope and index parameters
        var dirty = if ((changed and 14) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // The index is checked the same way, and one of two bits is added depending on whether it
        // changed.
        if ((changed and 112) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The group is skipped only when the masked flags equal 146 and the composer is skipping;
        // in every other case the item is composed.
        if ((dirty and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace start is paired with the end call below, and both run only while tracing
            // is in progress.
            if (isTraceInProgress()) traceEventStart(
                -632812321,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
            )
            // itemCreator always receives 0 as its changed flags, not dirty.
            this.itemCreator.invoke(this.items[index], composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
