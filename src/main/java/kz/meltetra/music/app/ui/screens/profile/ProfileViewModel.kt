/*
 * Backs the profile screen, exposing the profile info, current language and current theme as
 * read-only LiveData, each fed from a private mutable copy. Every time the screen is shown, it
 * loads the profile and subscribes to the language and theme streams through helpers from
 * BasePlayerViewModel. Logout reloads the profile, and the other click handlers either navigate or
 * show a snackbar. The player and favorite interactors are only passed through to the base class.
 */
package kz.meltetra.music.app.ui.screens.profile

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.ProfileInfo
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SelectLanguageInteractor
import kz.meltetra.music.domain.interactor.SelectThemeInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class ProfileViewModel(
    private val profileInteractor: ProfileInteractor,
    private val selectLanguageInteractor: SelectLanguageInteractor,
    private val selectThemeInteractor: SelectThemeInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
    observerInteractor: PlayerObserverInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    controlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor
) : BasePlayerViewModel(
    observerInteractor, playerQueueObserverInteractor, playerQueueInteractor, controlInteractor,
    favoriteInteractor,
    navigator, networkManager, snackbarHelper, resourcesManager
) {

    /**
     * loadState reads this value directly: null means no profile has been fetched yet by this view
     * model.
     */
    private val profileInfoDataInternal = MutableLiveData<ProfileInfo>()
    private val languageDataInternal = MutableLiveData<String>()
    private val themeDataInternal = MutableLiveData<String>()

    val profileInfoData: LiveData<ProfileInfo> = profileInfoDataInternal
    val languageData: LiveData<String> = languageDataInternal
    val themeData: LiveData<String> = themeDataInternal

    /**
     * Each emission from the language or theme stream overwrites the matching LiveData value, so
     * the screen always shows the latest setting.
     */
    private fun setupObservers() {
        executeObservable(selectLanguageInteractor.observeLanguage()) {
            languageDataInternal.value = it
        }

        executeObservable(selectThemeInteractor.observeTheme()) {
            themeDataInternal.value = it
        }
    }

    override fun onScreenShown() {
        super.onScreenShown()
        loadState()
        setupObservers()
    }

    /**
     * Offline with a null profile leads to the no-network screen. In every other case it fetches,
     * including offline when a profile is already held. In that case a failed fetch leads to the
     * error screen, while the old profile stays in the LiveData.
     */
    private fun loadState() {
        // Offline with no profile loaded yet: nothing to show
        if (!networkManager.isNetworkAvailable() && profileInfoDataInternal.value == null) {
            navigator.navigateToNoNetwork()
        } else {
            executeSingle(
                profileInteractor.getUpdatedProfileInfo(),
                { profileInfoDataInternal.value = it },
                { navigator.navigateToError() }
            )
        }
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    /**
     * On success, loadState fetches the profile again so the screen shows the logged-out state. On
     * failure, the user sees the common error snackbar and the error is logged.
     */
    fun onLogoutClicked() {
        executeCompletable(
            profileInteractor.logout(),
            {
                loadState()
            },
            {
                showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                Log.e("11111", "Error", it)
            }
        )
    }

    /**
     * Login needs connectivity: when offline, only the no-internet snackbar is posted and
     * navigation does not happen.
     */
    fun onLoginClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToAuth()
        }
    }

    fun onAboutMobiMusicClicked() {
        navigator.navigateToAboutMobiMusic()
    }

    fun onAboutAppClicked() {
        navigator.navigateToAboutApp()
    }

    fun onLanguageClicked() {
        navigator.openLanguageSelect()
    }

    fun onThemeClicked() {
        navigator.openThemeSelect()
    }
}
