/*
 * Profile screen state that passes its view model to BaseState and adds nothing.
 */
package kz.meltetra.music.app.ui.screens.profile

import kz.meltetra.music.app.ui.screens.BaseState

class ProfileState(viewModel: ProfileViewModel) : BaseState(viewModel)
