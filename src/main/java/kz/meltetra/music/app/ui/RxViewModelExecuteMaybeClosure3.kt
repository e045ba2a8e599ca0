/*
 * Stateless singleton function that takes a Throwable and does nothing with it.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteMaybeClosure3 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
