/*
 * Wraps a continue handler as a no-argument callback that forwards each call to it.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

internal class AuthSelectSubscriptionScreenAuthSelectSubscriptionScreenContentClosure5x1x2x1x1(
    private val onContinueClicked: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onContinueClicked()
    }

}
