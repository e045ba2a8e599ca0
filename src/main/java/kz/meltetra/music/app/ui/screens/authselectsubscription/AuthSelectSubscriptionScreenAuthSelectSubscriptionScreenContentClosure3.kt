/*
 * Another stateless no-argument callback; calling it performs no action.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

internal object AuthSelectSubscriptionScreenAuthSelectSubscriptionScreenContentClosure3 : () -> Unit {

    override fun invoke() {
        // do nothing
    }

}
