/*
 * Runs the lambdas passed in as a Completable's start, completion and error callbacks. Each
 * defaults to a no-op, so an error is dropped unless onErrorAction is given.
 */
package kz.meltetra.music.app.ui

class SimpleDisposableCompletableObserver(
    private val onCompleteAction: () -> Unit = {},
    private val onErrorAction: (Throwable) -> Unit = {},
    private val onStartAction: () -> Unit = {}
) : DefaultDisposableCompletableObserver() {
    override fun onStart() = onStartAction()

    override fun onComplete() = onCompleteAction()

    override fun onError(e: Throwable) = onErrorAction(e)
}
