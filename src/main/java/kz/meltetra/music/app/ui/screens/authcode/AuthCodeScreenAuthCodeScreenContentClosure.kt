/*
 * Provides a shared handler that accepts a string and does nothing with it.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal object AuthCodeScreenAuthCodeScreenContentClosure : (String) -> Unit {
    override fun invoke(it: String) {}
}
