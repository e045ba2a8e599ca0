/*
 * Stateless singleton function that accepts a Throwable and ignores it, with no effect.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteCompletableClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
