/*
 * Effect result that calls onScreenDisposed on the onboarding view model when Compose disposes the
 * effect.
 */
package kz.meltetra.music.app.ui.screens.onboarding

import androidx.compose.runtime.DisposableEffectResult

class OnboardingScreenOnboardingScreenInvokeInlinedOnDisposeClosure1x1(
    private val onboardingViewModel: OnboardingViewModel
) : DisposableEffectResult {

    override fun dispose() {
        onboardingViewModel.onScreenDisposed()
    }

}
