/*
 * Stateless singleton no-argument function whose invoke does nothing and returns Unit at once.
 */
package kz.meltetra.music.app.ui

internal object RxViewModelExecuteCompletableClosure : () -> Unit {
    override fun invoke() {}
}
