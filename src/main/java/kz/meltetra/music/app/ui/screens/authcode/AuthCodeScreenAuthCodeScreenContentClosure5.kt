/*
 * Provides a shared parameterless function whose invocation does nothing and returns Unit.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal object AuthCodeScreenAuthCodeScreenContentClosure5 : () -> Unit {
    override fun invoke() {}
}
