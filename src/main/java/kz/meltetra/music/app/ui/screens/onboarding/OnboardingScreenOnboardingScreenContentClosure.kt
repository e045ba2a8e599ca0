package kz.meltetra.music.app.ui.screens.onboarding

// Default close listener that does nothing
internal object OnboardingScreenOnboardingScreenContentClosure : () -> Unit {

    override fun invoke() {}

}
