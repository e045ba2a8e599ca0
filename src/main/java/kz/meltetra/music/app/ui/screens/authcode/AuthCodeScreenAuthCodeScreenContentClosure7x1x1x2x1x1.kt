/*
 * Wraps the continue callback as a parameterless function that forwards every call unchanged.
 */
package kz.meltetra.music.app.ui.screens.authcode

internal class AuthCodeScreenAuthCodeScreenContentClosure7x1x1x2x1x1(
    private val onContinueClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() = onContinueClicked()
}
