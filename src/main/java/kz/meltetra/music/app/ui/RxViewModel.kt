/*
 * Runs RxJava sources for a screen's ViewModel and ties each resulting subscription to one of two
 * CompositeDisposables, so lifecycle callbacks can cancel them. The general composite is created
 * when the screen is shown and disposed when the screen is disposed or the ViewModel is cleared.
 * The resume-only composite spans onResume to onPause. Each execute method subscribes on a
 * background scheduler (io by default), observes on the main thread, and adds the disposable to
 * the composite picked by resumeOnly, creating that composite first if needed. Lambda overloads
 * wrap actions in simple observers and forward to the observer versions, and short forms add
 * trailing-lambda syntax.
 */
package kz.meltetra.music.app.ui

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class RxViewModel : BaseViewModel() {
    /**
     * Holds subscriptions for the shown-screen lifetime. It is null between disposal and the next
     * setup, and checkComposite rebuilds it when an execute call arrives in that gap.
     */
    private var composite: CompositeDisposable? = null
    /**
     * Holds subscriptions made with resumeOnly = true and is disposed at each onPause, so those
     * subscriptions end with the resumed state.
     */
    private var resumeOnlyComposite: CompositeDisposable? = null
    private val startOnResume = mutableListOf<() -> Unit>()

    override fun onScreenShown() {
        super.onScreenShown()
        setupComposite()
    }

    override fun onScreenDisposed() {
        super.onScreenDisposed()
        disposeComposite()
    }

    override fun onResume() {
        super.onResume()
        setupResumeOnlyComposite()
        startOnResume.forEach { it() }
        // Clearing after the loop makes each queued action run at one resume only, not again at
        // later resumes.
        startOnResume.clear()
    }

    override fun onPause() {
        super.onPause()
        disposeResumeOnlyComposite()
    }

    override fun onCleared() {
        super.onCleared()
        disposeComposite()
    }

    private fun setupComposite() {
        // An existing live composite is kept, so a repeated onScreenShown does not drop
        // subscriptions already added.
        if (composite.isNullOrDisposed()) {
            composite = CompositeDisposable()
        }
    }

    private fun disposeComposite() {
        if (!composite.isNullOrDisposed()) {
            composite?.dispose()
        }
        // Nulling marks the field for recreation; a disposed CompositeDisposable disposes anything
        // later added to it at once, so it must not be reused.
        composite = null
    }

    private fun setupResumeOnlyComposite() {
        if (resumeOnlyComposite.isNullOrDisposed()) {
            resumeOnlyComposite = CompositeDisposable()
        }
    }

    private fun disposeResumeOnlyComposite() {
        if (!resumeOnlyComposite.isNullOrDisposed()) {
            resumeOnlyComposite?.dispose()
        }
        resumeOnlyComposite = null
    }

    /** Adds given [Disposable] to current composite */
    fun Disposable.bind(): Disposable {
        // Creates the composite if the screen was never shown or was already disposed, so the add
        // below has a target.
        checkComposite()
        composite?.add(this)
        // Returning the receiver lets callers keep the handle and dispose it early on their own.
        return this
    }

    /** @see executeCompletable(Completable, DisposableCompletableObserver, Scheduler, Scheduler, Boolean)
     */
    fun executeCompletable(
        completable: Completable,
        onCompleteAction: () -> Unit = {},
        onErrorAction: (Throwable) -> Unit = {},
        onStartAction: () -> Unit = {},
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        resumeOnly: Boolean = false
    ): Disposable {
        // Wraps the three actions in one observer (complete, error, start) and delegates to the
        // observer overload.
        return executeCompletable(
            completable,
            SimpleDisposableCompletableObserver(onCompleteAction, onErrorAction, onStartAction),
            subscribeScheduler,
            observeScheduler,
            resumeOnly
        )
    }

    /**
     * Executes given [Completable] with [Schedulers.io] by default and
     * [AndroidSchedulers.mainThread] and adds result disposable to current composite
     */
    @JvmOverloads
    fun executeCompletable(
        completable: Completable,
        observer: DisposableCompletableObserver =
            SimpleDisposableCompletableObserver(),
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        resumeOnly: Boolean = false
    ): Disposable {
        // With resumeOnly, this throws IllegalStateException when no resume composite exists and
        // isResumed() is false; otherwise the general composite is created on demand.
        if (resumeOnly) checkResumeComposite() else checkComposite()

        // Upstream work runs on subscribeScheduler and callbacks arrive on observeScheduler.
        // subscribeWith returns the observer itself, and that observer is the Disposable tracked
        // here.
        val disposable = completable
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribeWith(observer)

        // Resume-only subscriptions are cancelled at the next onPause, the others at
        // onScreenDisposed or onCleared.
        if (resumeOnly) resumeOnlyComposite?.add(disposable) else composite?.add(disposable)
        return disposable
    }

    /** @see executeMaybe(Maybe, DefaultDisposableMaybeObserver, Scheduler, Scheduler, Boolean)
     */
    fun <T : Any> executeMaybe(
        maybe: Maybe<T>,
        onSuccessAction: ((T) -> Unit) = {},
        onCompleteAction: () -> Unit = {},
        onErrorAction: (Throwable) -> Unit = {},
        onStartAction: () -> Unit = {},
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        resumeOnly: Boolean = false
    ): Disposable {
        // Success and complete are separate actions here, because a Maybe ends with one or the
        // other.
        return executeMaybe(
            maybe,
            SimpleDisposableMaybeObserver(onSuccessAction, onCompleteAction, onErrorAction, onStartAction),
            subscribeScheduler,
            observeScheduler,
            resumeOnly
        )
    }

    /**
     * Executes given [Maybe] with [Schedulers.io] by default and [AndroidSchedulers.mainThread] and
     * adds result disposable to current composite
     */
    @JvmOverloads
    fun <T : Any> executeMaybe(
        maybe: Maybe<T>,
        observer: DefaultDisposableMaybeObserver<T> = SimpleDisposableMaybeObserver(),
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        resumeOnly: Boolean = false
    ): Disposable {
        if (resumeOnly) checkResumeComposite() else checkComposite()

        val disposable = maybe
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribeWith(observer)

        if (resumeOnly) resumeOnlyComposite?.add(disposable) else composite?.add(disposable)
        return disposable
    }

    /** @see executeSingle(Single, DisposableSingleObserver, Scheduler, Scheduler, Boolean)
     */
    fun <T : Any> executeSingle(
        single: Single<T>,
        onSuccessAction: ((T) -> Unit) = {},
        onErrorAction: (Throwable) -> Unit = {},
        onStartAction: () -> Unit = {},
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        resumeOnly: Boolean = false
    ): Disposable {
        return executeSingle(
            single,
            SimpleDisposableSingleObserver(onSuccessAction, onErrorAction, onStartAction),
            subscribeScheduler,
            observeScheduler,
            resumeOnly
        )
    }

    /**
     * Executes given [Single] with [Schedulers.io] by default and [AndroidSchedulers.mainThread] and
     * adds result disposable to current composite
     */
    @JvmOverloads
    fun <T : Any> executeSingle(
        single: Single<T>,
        observer: DisposableSingleObserver<T> = SimpleDisposableSingleObserver(),
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        resumeOnly: Boolean = false
    ): Disposable {
        if (resumeOnly) checkResumeComposite() else checkComposite()

        val disposable = single
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribeWith(observer)

        if (resumeOnly) resumeOnlyComposite?.add(disposable) else composite?.add(disposable)
        return disposable
    }

    /** @see executeObservable(Observable, DisposableObserver, Scheduler, Scheduler, Boolean)
     */
    fun <T : Any> executeObservable(
        observable: Observable<T>,
        onNextAction: ((T) -> Unit) = {},
        onErrorAction: (Throwable) -> Unit = {},
        onCompleteAction: () -> Unit = {},
        onStartAction: () -> Unit = {},
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        resumeOnly: Boolean = false
    ): Disposable {
        // Positional order here is next, error, complete, start, while executeMaybe takes success,
        // complete, error. The short forms below rely on the error action being the third
        // argument.
        return executeObservable(
            observable,
            SimpleDisposableObserver(onNextAction, onErrorAction, onCompleteAction, onStartAction),
            subscribeScheduler,
            observeScheduler,
            resumeOnly
        )
    }

    /**
     * Executes given [Observable] with [Schedulers.io] by default and [AndroidSchedulers.mainThread] and
     * adds result disposable to current composite
     */
    @JvmOverloads
    fun <T : Any> executeObservable(
        observable: Observable<T>,
        observer: DisposableObserver<T> = SimpleDisposableObserver(),
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        resumeOnly: Boolean = false
    ): Disposable {
        if (resumeOnly) checkResumeComposite() else checkComposite()

        val disposable = observable
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribeWith(observer)

        // For an Observable that never completes, the composite is the only place the stream gets
        // cancelled.
        if (resumeOnly) resumeOnlyComposite?.add(disposable) else composite?.add(disposable)
        return disposable
    }

    // The short forms the ViewModels call: an action as the trailing lambda, or on the source itself
    fun <T : Any> executeSingle(single: Single<T>, onSuccess: (T) -> Unit): Disposable =
        executeSingle(single, onSuccess, {})

    /**
     * Without the {}, this call would resolve to this same two-argument function, since Kotlin
     * prefers a candidate needing no defaults, and would recurse forever. The empty lambda fills
     * the error slot and selects the lambda overload.
     */
    fun <T : Any> executeObservable(observable: Observable<T>, onNext: (T) -> Unit): Disposable =
        executeObservable(observable, onNext, {})

    fun executeCompletable(completable: Completable, onComplete: () -> Unit): Disposable =
        executeCompletable(completable, onComplete, {})

    // One action alone, as a trailing lambda too, is the success (next, complete) action
    @JvmName("executeSingleWith")
    fun <T : Any> Single<T>.executeSingle(onSuccess: (T) -> Unit): Disposable = executeSingle(this, onSuccess, {})

    /**
     * On the JVM this extension compiles to executeObservable(Observable, Function1), the same
     * signature as the two-argument member above, so it needs a different JVM name.
     */
    @JvmName("executeObservableWith")
    fun <T : Any> Observable<T>.executeObservable(onNext: (T) -> Unit): Disposable = executeObservable(this, onNext, {})

    @JvmName("executeCompletableWith")
    fun Completable.executeCompletable(onSuccess: () -> Unit): Disposable = executeCompletable(this, onSuccess, {})

    /**
     * The two-action extensions need no JvmName: their JVM signature takes the source and two
     * function values, which no other overload has.
     */
    fun <T : Any> Single<T>.executeSingle(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        executeSingle(this, onSuccess, onError)

    fun <T : Any> Observable<T>.executeObservable(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        executeObservable(this, onNext, onError)

    fun Completable.executeCompletable(onSuccess: () -> Unit, onError: (Throwable) -> Unit): Disposable =
        executeCompletable(this, onSuccess, onError)

    private fun checkComposite() {
        if (composite.isNullOrDisposed()) {
            setupComposite()
        }
    }

    private fun checkResumeComposite() {
        if (resumeOnlyComposite.isNullOrDisposed()) {
            // When not resumed, no resume composite is created and the call fails, so resume-only
            // work cannot start while paused. If a resume composite already exists, isResumed() is
            // not checked.
            if (!isResumed()) {
                throw IllegalStateException("executeCompletable() is called, but presenter is not resumed")
            }
            setupResumeOnlyComposite()
        }
    }

    /** Executes given action with provided delay **/
    fun startWithDelay(delayInMillis: Long, action: () -> Unit) {
        // Completable.timer completes once after the delay, so with the default observeScheduler
        // the action runs once on the main thread. Disposing the screen composite before then
        // cancels it; for example, 500 gives a half-second wait.
        val completable = Completable.timer(delayInMillis, TimeUnit.MILLISECONDS)
        // Resolves to the two-argument Completable short form, so the delayed work is bound to the
        // general composite, not the resume-only one.
        executeCompletable(completable, action)
    }
}
