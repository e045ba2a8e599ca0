/*
 * Maybe observer that records errors in Crashlytics and ignores both a success value and an empty
 * completion. Subclasses override only the outcomes they care about.
 */
package kz.meltetra.music.app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.rxjava3.observers.DisposableMaybeObserver

open class DefaultDisposableMaybeObserver<T : Any> : DisposableMaybeObserver<T>() {
    override fun onError(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun onComplete() {
        // Ignored
    }

    override fun onSuccess(t: T) {
        // Ignored
    }
}
