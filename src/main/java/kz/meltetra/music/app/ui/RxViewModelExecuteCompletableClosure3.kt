/*
 * Stateless singleton no-argument function; calling invoke has no side effects at all.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteCompletableClosure3 : () -> Unit {
    override fun invoke() {}
}
