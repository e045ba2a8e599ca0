/*
 * View model whose only action, closing, returns to the previous screen through the supplied
 * navigator.
 */
package kz.meltetra.music.app.ui.screens.infosubscriptionblocked

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator

class SubscriptionBlockedViewModel(
    private val navigator: Navigator,
) : RxViewModel() {

    fun onCloseClicked() {
        navigator.goBack()
    }
}
