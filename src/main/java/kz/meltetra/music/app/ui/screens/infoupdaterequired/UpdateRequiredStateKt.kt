/*
 * Keeps one state per composition position and rebuilds it, calling start again, only when the
 * flag or the view model changes.
 */
package kz.meltetra.music.app.ui.screens.infoupdaterequired

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberUpdateRequiredState(showOnboarding: Boolean, viewModel: UpdateRequiredViewModel): UpdateRequiredState {
    return remember(showOnboarding, viewModel) {
        UpdateRequiredState(
            showOnboarding = showOnboarding,
            viewModel = viewModel
        )
    }
}
