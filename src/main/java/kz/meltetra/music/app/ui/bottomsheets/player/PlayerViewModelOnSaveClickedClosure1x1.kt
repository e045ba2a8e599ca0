/*
 * A no-argument function object whose invocation does nothing at all.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

internal object PlayerViewModelOnSaveClickedClosure1x1 : () -> Unit {
    override fun invoke() {}
}
