/*
 * Runs onSuccessAction or onErrorAction for a Single's one outcome, and onStartAction at start.
 * All default to no-ops, so an error is ignored unless a handler is passed.
 */
package kz.meltetra.music.app.ui

class SimpleDisposableSingleObserver<T : Any>(
    private val onSuccessAction: (T) -> Unit = {},
    private val onErrorAction: (Throwable) -> Unit = {},
    private val onStartAction: () -> Unit = {}
) : DefaultDisposableSingleObserver<T>() {
    override fun onStart() = onStartAction()

    override fun onSuccess(t: T) = onSuccessAction(t)

    override fun onError(e: Throwable) = onErrorAction(e)
}
