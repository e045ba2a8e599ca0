/*
 * Stateless singleton function that accepts any non-null value and discards it unused.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteMaybeClosure : (Any) -> Unit {
    override fun invoke(it: Any) {}
}
