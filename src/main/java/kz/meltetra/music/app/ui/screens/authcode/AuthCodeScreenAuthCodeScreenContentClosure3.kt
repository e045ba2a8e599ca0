/*
 * Provides a shared parameterless function that does nothing when it is invoked.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal object AuthCodeScreenAuthCodeScreenContentClosure3 : () -> Unit {
    override fun invoke() {}
}
