/*
 * Decides where the app goes after launch. When the screen is shown, it requires network and then
 * runs the interactor's initialization, choosing a destination from the two flags it returns. Any
 * failure opens the error screen.
 */
package kz.meltetra.music.app.ui.screens.splash

import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.interactor.SplashInteractor

class SplashViewModel(
  private val networkManager: NetworkManager,
  private val interactor: SplashInteractor,
  private val navigator: Navigator,
) : RxViewModel() {

  override fun onScreenShown() {
    super.onScreenShown()

    initialize()
  }

  private fun initialize() {
    if (!networkManager.isNetworkAvailable()) {
      navigator.navigateToNoNetwork()

      return
    }

    executeSingle(
      single = interactor.initialize(),
      onSuccessAction = { (updateRequired, onboardingRequired) ->
        when {
          // The update check wins over onboarding. For example, (true, true) opens update-required
          // with showOnboarding true, (false, true) opens onboarding, and (false, false) opens the
          // main tab.
          updateRequired -> navigator.navigateToUpdateRequired(
            showOnboarding = onboardingRequired,
          )

          onboardingRequired -> navigator.navigateToOnboarding()

          else -> navigator.navigateToMainTab()
        }
      },
      onErrorAction = { navigator.navigateToError() },
    )
  }
}
