/*
 * Wraps one Flow and its click listener as a callback with no arguments. Calling it, directly or
 * through invokeItemClick, passes that same Flow to the listener.
 */
package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.domain.entity.Flow

internal class SelectionListsFlowsBlockLoadedStateClosure1x1(
    private val itemClickListener: (Flow) -> Unit,
    private val item: Flow,
) : Function0<Unit> {
    override fun invoke() {
        invokeItemClick()
    }

    fun invokeItemClick() {
        this.itemClickListener.invoke(this.item)
    }
}
