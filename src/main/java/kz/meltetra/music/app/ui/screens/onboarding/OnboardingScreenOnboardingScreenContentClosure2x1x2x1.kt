/*
 * Adapts a listener that returns Any into a Unit function, dropping whatever the listener returns.
 */
package kz.meltetra.music.app.ui.screens.onboarding

internal class OnboardingScreenOnboardingScreenContentClosure2x1x2x1(private val nextClickListener: () -> Any) : () -> Unit {

    override fun invoke() {
        nextClickListener()
    }

}
