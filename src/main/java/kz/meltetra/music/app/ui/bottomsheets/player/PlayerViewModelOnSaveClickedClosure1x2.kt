/*
 * Accepts any Throwable and discards it without logging or rethrowing.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

internal object PlayerViewModelOnSaveClickedClosure1x2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
