/*
 * Adds nothing to BaseState itself. The remember helper keeps one instance per view model.
 */
package kz.meltetra.music.app.ui.screens.favorites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kz.meltetra.music.app.ui.screens.BaseState

class FavoritesState(
    viewModel: FavoritesViewModel
) : BaseState(viewModel)

@Composable
fun rememberFavoritesState(
    viewModel: FavoritesViewModel
): FavoritesState = remember(viewModel) { FavoritesState(viewModel) }.also {
    // Runs on every recomposition of the caller, because it sits outside remember.
    it.onScreenShown()
}
