/*
 * Stateless singleton function that takes a Throwable and ignores it, returning Unit.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteSingleClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
