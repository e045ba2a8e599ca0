/*
 * Stateless no-argument callback whose invocation does nothing.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

internal object AuthSelectSubscriptionScreenAuthSelectSubscriptionScreenContentClosure : () -> Unit {

    override fun invoke() {
        // do nothing
    }

}
