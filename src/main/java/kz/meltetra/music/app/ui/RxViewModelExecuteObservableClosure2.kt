/*
 * Stateless singleton function that takes a Throwable and discards it without action.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteObservableClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
