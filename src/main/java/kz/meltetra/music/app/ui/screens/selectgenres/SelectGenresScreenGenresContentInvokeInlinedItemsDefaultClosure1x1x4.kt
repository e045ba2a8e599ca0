/*
 * Turns an item-based content-type function into an index-based one by looking up items[i].
 */
package kz.meltetra.music.app.ui.screens.selectgenres

class SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x4(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? = contentType(items[i])
}
