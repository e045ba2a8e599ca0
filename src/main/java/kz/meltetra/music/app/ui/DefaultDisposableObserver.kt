/*
 * Observable observer that sends errors to Crashlytics and ignores each emitted item and
 * completion. It is open so subclasses can override just the events they handle.
 */
package kz.meltetra.music.app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.rxjava3.observers.DisposableObserver

open class DefaultDisposableObserver<T : Any> : DisposableObserver<T>() {
    override fun onError(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun onComplete() {
        // Ignored
    }

    override fun onNext(t: T) {
        // Ignored
    }
}
