/*
 * Stateless singleton no-argument function; its empty invoke has no effect when called.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteObservableClosure4 : () -> Unit {
    override fun invoke() {}
}
