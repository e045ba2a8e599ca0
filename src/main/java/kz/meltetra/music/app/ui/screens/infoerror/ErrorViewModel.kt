/*
 * Holds the close action for a screen, sending the navigator back one step when it is clicked.
 */
package kz.meltetra.music.app.ui.screens.infoerror

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator

class ErrorViewModel(
    private val navigator: Navigator
) : RxViewModel() {

    fun onCloseClicked() {
        navigator.goBack()
    }
}
