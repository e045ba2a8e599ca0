/*
 * Supplies the fixed page count as a function that returns the same captured value on every call.
 */
package kz.meltetra.music.app.ui.screens.onboarding

internal class OnboardingScreenOnboardingScreenContentPagerStateClosure2x1x1x1(private val pagerSize: Int) : () -> Int {

    override fun invoke() = pagerSize

}
