/*
 * Stateless callback that takes one String and ignores it, so calling it changes nothing.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

internal object AuthSelectSubscriptionScreenAuthSelectSubscriptionScreenContentClosure4 : (String) -> Unit {

    override fun invoke(ignored: String) {
        // do nothing
    }

}
