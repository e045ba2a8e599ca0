/*
 * Implements both snackbar interfaces with one PublishSubject, so each string passed to
 * postMessage goes to every observer subscribed at that moment.
 */
package kz.meltetra.music.app.ui.snackbar

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class SnackbarHelperImpl: SnackbarHelper, SnackbarObserver {

    /**
     * A PublishSubject keeps no history: messages posted while nobody is subscribed are dropped,
     * and a late subscriber sees only later messages.
     */
    private val messageSubject: Subject<String> = PublishSubject.create()

    override fun postMessage(message: String) {
        messageSubject.onNext(message)
    }

    override fun observeMessages(): Observable<String> = messageSubject

}
