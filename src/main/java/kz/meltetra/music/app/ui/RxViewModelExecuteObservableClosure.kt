/*
 * Stateless singleton function that accepts any non-null value and ignores it entirely.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteObservableClosure : (Any) -> Unit {
    override fun invoke(it: Any) {}
}
