/*
 * Creates one ProfileState per view model, keeps it across recompositions and rebuilds it only
 * when the view model key changes.
 */
@file:JvmName("ProfileStateKt")

package kz.meltetra.music.app.ui.screens.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberProfileState(viewModel: ProfileViewModel): ProfileState = remember(viewModel) {
    ProfileState(viewModel)
}
