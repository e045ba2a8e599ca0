/*
 * Forwards each Observable item to onNextAction, then passes the final completion or error to its
 * own lambda; onStartAction runs at start. Every lambda, the error one included, defaults to a
 * no-op.
 */
package kz.meltetra.music.app.ui

class SimpleDisposableObserver<T : Any>(
    private val onNextAction: (T) -> Unit = {},
    private val onErrorAction: (Throwable) -> Unit = {},
    private val onCompleteAction: () -> Unit = {},
    private val onStartAction: () -> Unit = {}
) : DefaultDisposableObserver<T>() {
    override fun onStart() = onStartAction()

    override fun onNext(t: T) = onNextAction(t)

    override fun onComplete() = onCompleteAction()

    override fun onError(e: Throwable) = onErrorAction(e)
}
