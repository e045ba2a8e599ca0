/*
 * Singleton function that ignores its argument and always returns null.
 */
package kz.meltetra.music.app.ui.screens

object TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x5 : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null
}
