/*
 * Creating this holder starts the view model with the given msisdn, which triggers its
 * subscription load.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

class AuthSelectSubscriptionState(
    msisdn: String,
    private val viewModel: AuthSelectSubscriptionViewModel
) {

    init {
        viewModel.start(msisdn)
    }

}
