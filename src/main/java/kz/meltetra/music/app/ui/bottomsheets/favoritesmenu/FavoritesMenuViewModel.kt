/*
 * Handles favorites menu actions: each click runs an interactor completable through the base class
 * helper and navigates back whether it succeeds or fails.
 */
package kz.meltetra.music.app.ui.bottomsheets.favoritesmenu

import kz.meltetra.music.app.ui.bottomsheets.BottomSheetViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.interactor.FavoritesPageInteractor

class FavoritesMenuViewModel(
    private val favoritesPageInteractor: FavoritesPageInteractor,
    private val navigator: Navigator
) : BottomSheetViewModel() {

    /**
     * Nothing extra happens on dismiss; the click handlers close the menu themselves via back
     * navigation.
     */
    override fun onDismiss() {}


    fun onPlayNextClicked() {
        executeCompletable(favoritesPageInteractor.performPlayNext(), {
            navigator.goBack()
        }, {
            navigator.goBack()
        })
    }

    fun onEditClicked() {
        executeCompletable(favoritesPageInteractor.performSelection(true), {
            navigator.goBack()
        }, {
            navigator.goBack()
        })
    }
}
