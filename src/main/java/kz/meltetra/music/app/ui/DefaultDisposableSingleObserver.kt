/*
 * Single observer that records failures with Crashlytics and ignores the success value unless a
 * subclass overrides onSuccess.
 */
package kz.meltetra.music.app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.rxjava3.observers.DisposableSingleObserver

open class DefaultDisposableSingleObserver<T : Any> : DisposableSingleObserver<T>() {
    override fun onError(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun onSuccess(t: T) {
        // Ignored
    }
}
