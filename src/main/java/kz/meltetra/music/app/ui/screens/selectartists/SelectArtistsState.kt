/*
 * Remembering this state object calls the view model's start with the promo flag, once for each
 * instance that is built.
 */
package kz.meltetra.music.app.ui.screens.selectartists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kz.meltetra.music.app.ui.screens.BaseState

class SelectArtistsState(
    hasPromo: Boolean,
    viewModel: SelectArtistsViewModel
) : BaseState(viewModel) {

    init {
        viewModel.start(hasPromo)
    }
}

@Composable
fun rememberSelectArtistsState(
    hasPromo: Boolean,
    viewModel: SelectArtistsViewModel
): SelectArtistsState {

    // Keyed only on viewModel, so a later change of hasPromo keeps the old instance and start is
    // not called again.
    return remember(viewModel) {
        SelectArtistsState(
            hasPromo = hasPromo,
            viewModel = viewModel
        )
    }
}
