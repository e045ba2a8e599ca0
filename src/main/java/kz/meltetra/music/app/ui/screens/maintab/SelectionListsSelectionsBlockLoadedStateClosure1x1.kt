/*
 * Holds one Selection together with its click listener. invoke delegates to invokeItemClick, which
 * hands that same Selection to the listener on every call.
 */
package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.domain.entity.Selection

internal class SelectionListsSelectionsBlockLoadedStateClosure1x1(
    private val itemClickListener: (Selection) -> Unit,
    private val item: Selection,
) : Function0<Unit> {
    override fun invoke() {
        invokeItemClick()
    }

    fun invokeItemClick() {
        this.itemClickListener.invoke(this.item)
    }
}
