/*
 * RxJava extensions for running a side-effect Completable inside a Single, adding to a
 * CompositeDisposable with +=, and checking whether a disposable is missing or disposed.
 */
package kz.meltetra.music.app.ui

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

fun <T : Any> Single<T>.doOnSuccessCompletable(completableFunc: (T) -> Completable): Single<T> {
    // The Single waits for the Completable and then re-emits the original value. If the
    // Completable fails, that error replaces the value.
    return this.flatMap { result -> completableFunc(result).toSingleDefault(result) }
}

inline operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    this.add(disposable)
}

fun Disposable?.isNullOrDisposed(): Boolean = this == null || this.isDisposed
