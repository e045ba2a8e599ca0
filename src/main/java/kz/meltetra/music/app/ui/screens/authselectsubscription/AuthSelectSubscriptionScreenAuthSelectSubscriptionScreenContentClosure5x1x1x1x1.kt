/*
 * Binds one Subscription to a selection handler, giving a no-argument callback that passes that
 * same subscription on every call.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

import kz.meltetra.music.domain.entity.Subscription

internal class AuthSelectSubscriptionScreenAuthSelectSubscriptionScreenContentClosure5x1x1x1x1(
    private val onSubscriptionClicked: (Subscription) -> Unit,
    private val subscription: Subscription
) : () -> Unit {

    override fun invoke() {
        onSubscriptionClicked(subscription)
    }

}
