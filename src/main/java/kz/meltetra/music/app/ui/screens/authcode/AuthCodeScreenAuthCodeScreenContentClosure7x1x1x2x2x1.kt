/*
 * Wraps the other-number callback as a parameterless function that forwards every call unchanged.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal class AuthCodeScreenAuthCodeScreenContentClosure7x1x1x2x2x1(
    private val onOtherNumberClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() = onOtherNumberClicked()
}
