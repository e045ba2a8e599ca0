/*
 * Turns the two menu actions into interactor Completables run through executeCompletable; both
 * callbacks passed with each call navigate back, so the sheet closes the same way whatever the
 * outcome.
 */
package kz.meltetra.music.app.ui.bottomsheets.savedmenu

import kz.meltetra.music.app.ui.bottomsheets.BottomSheetViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.interactor.SavedPageInteractor

class SavedMenuViewModel(
    private val savedPageInteractor: SavedPageInteractor,
    private val navigator: Navigator
) : BottomSheetViewModel() {

    fun onPlayNextClicked() {
        executeCompletable(
                savedPageInteractor.performPlayNext(),
                { navigator.goBack() },
                { navigator.goBack() }
        )
    }

    fun onEditClicked() {
        executeCompletable(
                savedPageInteractor.performSelection(true),
                { navigator.goBack() },
                { navigator.goBack() }
        )
    }

    /**
     * Overridden with an empty body, so dismissing this sheet triggers nothing from the model.
     */
    override fun onDismiss() {
        // no-op
    }
}
