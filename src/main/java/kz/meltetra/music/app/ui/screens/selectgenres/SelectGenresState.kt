/*
 * Hands the view model to BaseState and passes hasPromo to its start on construction.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

import kz.meltetra.music.app.ui.screens.BaseState

class SelectGenresState(
    hasPromo: Boolean,
    viewModel: SelectGenresViewModel
) : BaseState(viewModel) {

    init {
        viewModel.start(hasPromo)
    }
}
