/*
 * Singleton function that returns null for every argument it receives.
 */
package kz.meltetra.music.app.ui.screens

object TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x1 : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null
}
