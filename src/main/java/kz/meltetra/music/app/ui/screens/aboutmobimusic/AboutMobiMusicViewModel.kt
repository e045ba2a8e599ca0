/*
 * Routes the about screen's actions: back presses go to the navigator, and links go to
 * openBrowser.
 */
package kz.meltetra.music.app.ui.screens.aboutmobimusic

import android.content.Context
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.openBrowser

class AboutMobiMusicViewModel(
    private val context: Context,
    private val navigator: Navigator
) : RxViewModel() {

    fun onBackClicked() {
        navigator.goBack()
    }

    /**
     * Passes the link unchanged, with the held context, to openBrowser.
     */
    fun openLink(link: String) {
        openBrowser(context, link)
    }
}
