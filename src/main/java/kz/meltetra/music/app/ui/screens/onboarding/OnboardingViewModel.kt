/*
 * When the screen is shown, it stores the onboarding-shown flag through the splash interactor. On
 * close, it navigates to the main tab and then to auth.
 */
package kz.meltetra.music.app.ui.screens.onboarding

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.interactor.SplashInteractor

class OnboardingViewModel(
    private val splashInteractor: SplashInteractor,
    private val navigator: Navigator
) : RxViewModel() {

    override fun onScreenShown() {
        super.onScreenShown()
        executeCompletable(splashInteractor.setOnboardingShown())
    }

    fun onCloseClicked() {
        navigator.navigateToMainTab()
        // Auth is navigated to after the main tab, so it is the last destination reached.
        navigator.navigateToAuth()
    }

}
