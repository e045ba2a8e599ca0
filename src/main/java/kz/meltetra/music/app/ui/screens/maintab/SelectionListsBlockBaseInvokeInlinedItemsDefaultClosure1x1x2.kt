/*
 * Turns a list position into a key by passing the item at that position to the key function.
 */
package kz.meltetra.music.app.ui.screens.maintab

class SelectionListsBlockBaseInvokeInlinedItemsDefaultClosure1x1x2(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // An index outside items throws instead of producing a key.
        return key.invoke(items[index])
    }
}
