/*
 * Wraps a close callback as a plain function that forwards each call to it.
 */
package kz.meltetra.music.app.ui.screens.onboarding

internal class OnboardingScreenOnboardingScreenContentClosure2x1x1x1(private val onCloseClicked: () -> Unit) : () -> Unit {

    override fun invoke() = onCloseClicked()

}
