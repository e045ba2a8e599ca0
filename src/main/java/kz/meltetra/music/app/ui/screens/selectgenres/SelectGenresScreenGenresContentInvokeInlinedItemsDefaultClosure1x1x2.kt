/*
 * Turns a per-genre key function into a per-index one by applying it to items[i]; an out-of-range
 * index throws.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

import kz.meltetra.music.domain.entity.Genre

class SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x2(
    private val key: (Genre) -> Any,
    private val items: List<Genre>
) : (Int) -> Any {

    override fun invoke(i: Int): Any = key(items[i])
}
