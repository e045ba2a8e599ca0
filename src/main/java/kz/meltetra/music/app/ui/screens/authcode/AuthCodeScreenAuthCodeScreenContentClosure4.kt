/*
 * Provides a shared parameterless function that returns at once without any effect.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal object AuthCodeScreenAuthCodeScreenContentClosure4 : () -> Unit {
    override fun invoke() {}
}
