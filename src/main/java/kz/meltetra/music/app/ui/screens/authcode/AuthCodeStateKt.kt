/*
 * Builds an AuthCodeState kept across recompositions and rebuilt only when the number,
 * subscription id or view model changes.
 */
@file:JvmName("AuthCodeStateKt")

package kz.meltetra.music.app.ui.screens.authcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberAuthCodeState(
    msisdn: String,
    subscriptionId: String?,
    viewModel: AuthCodeViewModel,
): AuthCodeState = remember(msisdn, subscriptionId, viewModel) {
    AuthCodeState(
        msisdn = msisdn,
        subscriptionId = subscriptionId,
        viewModel = viewModel,
    )
}
