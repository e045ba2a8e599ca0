/*
 * Drives the update-required screen's buttons: start records whether onboarding should follow, and
 * closing goes to onboarding or to the main tab to match. Refresh opens the store page in a
 * browser.
 */
package kz.meltetra.music.app.ui.screens.infoupdaterequired

import android.app.Application

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.openBrowser

class UpdateRequiredViewModel(
    private val context: Application,
    private val navigator: Navigator
) : RxViewModel() {

    /**
     * Stays false until start runs, so closing before then goes to the main tab.
     */
    private var showOnboarding = false

    fun start(showOnboarding: Boolean) {
        this.showOnboarding = showOnboarding
    }

    fun onCloseClicked() {
        if (showOnboarding) navigator.navigateToOnboarding()
        else navigator.navigateToMainTab()
    }

    fun onRefreshClicked() {
        openBrowser(context, "https://play.google.com/store/apps/details?id=kz.meltetra.music")
    }
}
