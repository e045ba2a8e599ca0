/*
 * Screen state whose construction immediately starts the view model with the promo flag.
 */
package kz.meltetra.music.app.ui.screens.selectartistssearch

import kz.meltetra.music.app.ui.screens.BaseState

class SelectArtistsSearchState(
    hasPromo: Boolean,
    viewModel: SelectArtistsSearchViewModel
) : BaseState(viewModel) {
    init {
        viewModel.start(hasPromo)
    }
}
