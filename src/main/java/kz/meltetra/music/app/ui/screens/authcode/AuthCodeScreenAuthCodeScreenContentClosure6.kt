/*
 * Provides a shared string-taking handler that discards its argument and does nothing.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal object AuthCodeScreenAuthCodeScreenContentClosure6 : (String) -> Unit {
    override fun invoke(it: String) {}
}
