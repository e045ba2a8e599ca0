/*
 * Provides a shared parameterless function whose call has no effect at all.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal object AuthCodeScreenAuthCodeScreenContentClosure2 : () -> Unit {
    override fun invoke() {}
}
