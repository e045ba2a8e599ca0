package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.app.ui.screens.BaseState

class MainTabState(viewModel: MainTabViewModel) : BaseState(viewModel)
