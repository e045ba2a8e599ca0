package kz.meltetra.music.app.ui.screens.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

object ComposableSingletonsOnboardingScreenKt {

    // Pager page content: shows the onboarding page for the given index
    @ExperimentalFoundationApi
    internal val lambda1: @Composable PagerScope.(Int) -> Unit = { index ->
        OnboardingPage(index)
    }
}
