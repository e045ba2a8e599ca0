package kz.meltetra.music.app.ui.screens.authcode

/**
 * Starts [viewModel] for the given [msisdn] / [subscriptionId] when created.
 */
class AuthCodeState(
    val msisdn: String,
    val subscriptionId: String?,
    val viewModel: AuthCodeViewModel,
) {
    init {
        viewModel.start(msisdn, subscriptionId)
    }
}
