/*
 * Captures one selection with the click listener, so calling this no-argument function passes that
 * selection to the listener.
 */
package kz.meltetra.music.app.ui.screens.search

import kz.meltetra.music.domain.entity.Selection

internal class SearchScreenSearchSelectionsBlockClosure1x1x1x1 internal constructor(
    private val itemClickListener: (Selection) -> Unit,
    private val selection: Selection
) : Function0<Unit> {
    override operator fun invoke() {
        onClick()
    }

    fun onClick() {
        (itemClickListener(selection))
    }
}
