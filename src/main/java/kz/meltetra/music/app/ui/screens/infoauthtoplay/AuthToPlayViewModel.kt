/*
 * Turns this screen's taps into calls on the injected Navigator.
 */
package kz.meltetra.music.app.ui.screens.infoauthtoplay

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator

class AuthToPlayViewModel(private val navigator: Navigator) : RxViewModel() {

    fun onAuthClicked() {
        // This screen is left first, then the auth screen is opened.
        navigator.goBack()
        navigator.navigateToAuth()
    }

    fun onCloseClicked() {
        navigator.goBack()
    }
}
