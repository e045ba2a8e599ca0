/*
 * Completable observer that reports any error to Crashlytics and ignores completion, so subclasses
 * override only the callbacks they need.
 */
package kz.meltetra.music.app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.rxjava3.observers.DisposableCompletableObserver

open class DefaultDisposableCompletableObserver : DisposableCompletableObserver() {
    override fun onError(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun onComplete() {
        // Ignored
    }
}
