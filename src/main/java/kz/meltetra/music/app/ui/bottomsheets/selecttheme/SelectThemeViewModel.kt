/*
 * Drives the theme bottom sheet by exposing the fixed list of available themes and the current
 * selection as read-only LiveData. Each onScreenShown call requests the stored selection from the
 * interactor. Picking a theme hands it to the interactor's selectTheme and goes back through the
 * navigator.
 */
package kz.meltetra.music.app.ui.bottomsheets.selecttheme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kz.meltetra.music.app.ui.bottomsheets.BottomSheetViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.interactor.SelectThemeInteractor

class SelectThemeViewModel(
    private val interactor: SelectThemeInteractor,
    private val navigator: Navigator,
) : BottomSheetViewModel() {

    // region LiveData
    private val themesDataInternal = MutableLiveData<List<String>>(SelectThemeInteractor.AVAILABLE_THEMES)

    /**
     * Holds no value until the callback that loadTheme gives to executeSingle sets one.
     */
    private val selectedThemeDataInternal = MutableLiveData<String>()

    val themesData: LiveData<List<String>>
        get() = themesDataInternal

    val selectedThemeData: LiveData<String>
        get() = selectedThemeDataInternal
    // endregion

    // region Overridden methods

    override fun onScreenShown() {
        super.onScreenShown()
        loadTheme()
    }

    // endregion

    // region Public methods
    private fun loadTheme() {
        executeSingle(interactor.getSelectedTheme()) { theme ->
            selectedThemeDataInternal.value = theme
        }
    }

    fun onThemeSelected(theme: String) {
        // goBack is passed as the executeCompletable callback instead of being called directly, so
        // leaving the sheet is tied to the selectTheme Completable.
        executeCompletable(interactor.selectTheme(theme)) {
            navigator.goBack()
        }
    }
    // endregion

    override fun onDismiss() {}
}
