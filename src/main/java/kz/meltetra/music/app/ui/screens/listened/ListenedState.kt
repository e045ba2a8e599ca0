/*
 * State holder adding nothing to BaseState for the listened view model.
 */
package kz.meltetra.music.app.ui.screens.listened

import kz.meltetra.music.app.ui.screens.BaseState

class ListenedState(viewModel: ListenedViewModel) : BaseState(viewModel)
