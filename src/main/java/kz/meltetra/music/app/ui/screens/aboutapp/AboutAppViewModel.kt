/*
 * Backs the about screen: a back click asks the navigator to go back.
 */
package kz.meltetra.music.app.ui.screens.aboutapp

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator

class AboutAppViewModel(
    private val navigator: Navigator
) : RxViewModel() {

    fun onBackClicked() {
        navigator.goBack()
    }
}
