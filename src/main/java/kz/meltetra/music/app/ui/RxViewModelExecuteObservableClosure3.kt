/*
 * Stateless singleton no-argument function whose invoke does nothing and returns Unit.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteObservableClosure3 : () -> Unit {
    override fun invoke() {}
}
