/*
 * Stateless singleton no-argument function whose invoke body is empty, so it returns Unit.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteMaybeClosure2 : () -> Unit {
    override fun invoke() {}
}
