/*
 * Remembers one SelectGenresState per view model instance; hasPromo is not a remember key, so
 * later hasPromo changes never reach start.
 */
@file:JvmName("SelectGenresStateKt")

package kz.meltetra.music.app.ui.screens.selectgenres

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSelectGenresState(
    hasPromo: Boolean,
    viewModel: SelectGenresViewModel
): SelectGenresState {

    return remember(viewModel) {
        SelectGenresState(
            hasPromo = hasPromo,
            viewModel = viewModel
        )
    }
}
