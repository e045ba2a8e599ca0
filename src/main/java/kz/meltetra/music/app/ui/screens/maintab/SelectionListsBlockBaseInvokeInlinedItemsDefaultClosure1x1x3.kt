/*
 * Turns a list position into a content type by passing the item there to contentType; the result
 * may be null.
 */
package kz.meltetra.music.app.ui.screens.maintab

class SelectionListsBlockBaseInvokeInlinedItemsDefaultClosure1x1x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
