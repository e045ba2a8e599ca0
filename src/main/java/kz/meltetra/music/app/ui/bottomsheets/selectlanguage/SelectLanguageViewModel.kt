/*
 * Drives the language bottom sheet by exposing the fixed list of available languages and the
 * current selection as read-only LiveData. Each onScreenShown call requests the stored selection
 * from the interactor. Picking a language hands it to the interactor's selectLanguage and goes
 * back through the navigator.
 */
package kz.meltetra.music.app.ui.bottomsheets.selectlanguage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kz.meltetra.music.app.ui.bottomsheets.BottomSheetViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.interactor.SelectLanguageInteractor

class SelectLanguageViewModel(
    private val interactor: SelectLanguageInteractor,
    private val navigator: Navigator,
) : BottomSheetViewModel() {

    // region LiveData
    private val languagesDataInternal = MutableLiveData<List<String>>(SelectLanguageInteractor.AVAILABLE_LANGS)

    /**
     * Holds no value until the callback that loadLanguage gives to executeSingle sets one.
     */
    private val selectedLanguageDataInternal = MutableLiveData<String>()

    val languagesData: LiveData<List<String>>
        get() = languagesDataInternal

    val selectedLanguageData: LiveData<String>
        get() = selectedLanguageDataInternal
    // endregion

    // region Overridden methods

    override fun onScreenShown() {
        super.onScreenShown()
        loadLanguage()
    }

    // endregion

    // region Public methods
    private fun loadLanguage() {
        executeSingle(interactor.getSelectedLanguage()) { language ->
            selectedLanguageDataInternal.value = language
        }
    }

    fun onLanguageSelected(language: String) {
        // goBack is passed as the executeCompletable callback instead of being called directly, so
        // leaving the sheet is tied to the selectLanguage Completable.
        executeCompletable(interactor.selectLanguage(language)) {
            navigator.goBack()
        }
    }
    // endregion

    override fun onDismiss() {}
}
