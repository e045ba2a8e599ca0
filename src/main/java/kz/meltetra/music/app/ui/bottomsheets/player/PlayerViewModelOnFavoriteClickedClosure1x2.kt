/*
 * Accepts any Throwable and ignores it, so invoking it does nothing.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

internal object PlayerViewModelOnFavoriteClickedClosure1x2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
