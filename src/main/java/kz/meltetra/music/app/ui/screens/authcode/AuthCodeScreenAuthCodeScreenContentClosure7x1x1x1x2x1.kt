/*
 * Wraps the resend callback as a parameterless function that simply forwards each call.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal class AuthCodeScreenAuthCodeScreenContentClosure7x1x1x1x2x1(
    private val onResendClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() = onResendClicked()
}
