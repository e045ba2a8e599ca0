/*
 * Handles the two actions of the selection menu sheet by passing the matching interactor operation
 * to executeCompletable and then navigating back.
 */
package kz.meltetra.music.app.ui.bottomsheets.selectionmenu

import kz.meltetra.music.app.ui.bottomsheets.BottomSheetViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.interactor.SelectionMenuInteractor

class SelectionMenuViewModel(
    private val selectionMenuInteractor: SelectionMenuInteractor,
    private val navigator: Navigator,
) : BottomSheetViewModel() {

    override fun onDismiss() {
    }

    fun onPlayNextClicked() {
        // Navigation back runs on both completion and error, so the sheet closes whatever the
        // outcome, and errors get no other handling here.
        executeCompletable(
            selectionMenuInteractor.performPlayNext(),
            onCompleteAction = { navigator.goBack() },
            onErrorAction = { navigator.goBack() },
        )
    }
    fun onAddToFavoritesClicked(){
        executeCompletable(
            selectionMenuInteractor.performAddToFavorites(),
            onCompleteAction = { navigator.goBack() },
            onErrorAction = { navigator.goBack() },
        )
    }
}
