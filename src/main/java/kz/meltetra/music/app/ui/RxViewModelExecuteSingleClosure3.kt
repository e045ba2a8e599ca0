/*
 * Stateless singleton no-argument function whose invoke body is empty and has no effect.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteSingleClosure3 : () -> Unit {
    override fun invoke() {}
}
