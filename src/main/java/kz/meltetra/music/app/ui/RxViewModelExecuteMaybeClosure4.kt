/*
 * Stateless singleton no-argument function; invoking it changes no state and returns Unit.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteMaybeClosure4 : () -> Unit {
    override fun invoke() {}
}
