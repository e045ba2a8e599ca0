/*
 * Ignores its argument and always returns null for every item.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

object SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x1 : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? = null
}
