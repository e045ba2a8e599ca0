/*
 * Declares the read side: a stream of posted message strings that callers subscribe to.
 */
package kz.meltetra.music.app.ui.snackbar

import io.reactivex.rxjava3.core.Observable

interface SnackbarObserver {
    fun observeMessages(): Observable<String>
}
