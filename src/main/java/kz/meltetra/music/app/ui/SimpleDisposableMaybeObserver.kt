/*
 * Runs the given lambda for whichever of success, completion or error ends a Maybe, plus
 * onStartAction at start. Each lambda defaults to a no-op, so an unhandled error is dropped.
 */
package kz.meltetra.music.app.ui

class SimpleDisposableMaybeObserver<T : Any>(
    private val onSuccessAction: (T) -> Unit = {},
    private val onCompleteAction: () -> Unit = {},
    private val onErrorAction: (Throwable) -> Unit = {},
    private val onStartAction: () -> Unit = {}
) : DefaultDisposableMaybeObserver<T>() {
    override fun onStart() = onStartAction()

    override fun onSuccess(t: T) = onSuccessAction(t)

    override fun onComplete() = onCompleteAction()

    override fun onError(e: Throwable) = onErrorAction(e)
}
