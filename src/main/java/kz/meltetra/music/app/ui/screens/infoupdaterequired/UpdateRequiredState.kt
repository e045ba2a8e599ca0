/*
 * Holder whose construction passes the onboarding flag into the view model's start.
 */
package kz.meltetra.music.app.ui.screens.infoupdaterequired

class UpdateRequiredState(
    private val showOnboarding: Boolean,
    private val viewModel: UpdateRequiredViewModel
) {

    init {
        viewModel.start(showOnboarding)
    }
}
