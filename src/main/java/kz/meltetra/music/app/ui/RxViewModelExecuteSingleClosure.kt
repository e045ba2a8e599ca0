/*
 * Stateless singleton function that accepts any non-null value and does nothing with it.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteSingleClosure : (Any) -> Unit {
    override fun invoke(it: Any) {}
}
