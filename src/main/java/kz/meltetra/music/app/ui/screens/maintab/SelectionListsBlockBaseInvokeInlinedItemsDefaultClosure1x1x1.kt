/*
 * Returns null for any argument and ignores it; one shared instance.
 */
package kz.meltetra.music.app.ui.screens.maintab

object SelectionListsBlockBaseInvokeInlinedItemsDefaultClosure1x1x1 : Function1<Any?, Void?> {
    override fun invoke(it: Any?): Void? {
        return null
    }
}
