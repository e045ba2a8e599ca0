/*
 * Stateless callback that takes a Subscription and discards it, so a selection passed to it has no
 * effect.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

import kz.meltetra.music.domain.entity.Subscription

internal object AuthSelectSubscriptionScreenAuthSelectSubscriptionScreenContentClosure2 : (Subscription) -> Unit {

    override fun invoke(ignored: Subscription) {
        // do nothing
    }

}
