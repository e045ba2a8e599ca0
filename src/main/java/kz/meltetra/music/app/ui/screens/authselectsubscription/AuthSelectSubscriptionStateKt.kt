/*
 * Keeps one AuthSelectSubscriptionState per msisdn and view model pair across recompositions. As a
 * result, the view model's start runs when the state is first created and runs again only when
 * either key changes.
 */
@file:JvmName("AuthSelectSubscriptionStateKt")

package kz.meltetra.music.app.ui.screens.authselectsubscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Convenience alias for remember(msisdn, viewModel) {}.
 */
@Composable
fun rememberAuthSelectSubscriptionState(
    msisdn: String,
    viewModel: AuthSelectSubscriptionViewModel
): AuthSelectSubscriptionState {
    return remember(msisdn, viewModel) {
        AuthSelectSubscriptionState(
            msisdn = msisdn,
            viewModel = viewModel
        )
    }
}
