/*
 * Handles the close action by asking the Navigator to go back, and does nothing else.
 */
package kz.meltetra.music.app.ui.screens.infocontentrefresh

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator

class ContentRefreshViewModel(
    private val navigator: Navigator
) : RxViewModel() {

    fun onCloseClicked() {
        navigator.goBack()
    }
}
