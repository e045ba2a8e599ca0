/*
 * Backs the root screen by forwarding navigation, bottom-sheet, language, theme and snackbar
 * streams into LiveData that the screen observes, and by turning player messages into navigation.
 * Each stream writes only to a private mutable LiveData, which is exposed read-only. Subscriptions
 * start in onScreenShown, which also opens the splash screen the first time it runs. When the
 * player reports it cannot play a full track, the profile is fetched to choose between the auth
 * screen and the subscription-blocked screen.
 */
package kz.meltetra.music.app.ui.screens.root

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.NavigationHolder
import kz.meltetra.music.app.ui.navigation.NavigationItem
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.navigation.SheetItem
import kz.meltetra.music.app.ui.navigation.SheetType
import kz.meltetra.music.app.ui.snackbar.SnackbarObserver
import kz.meltetra.music.domain.entity.canListen
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SelectLanguageInteractor
import kz.meltetra.music.domain.interactor.SelectThemeInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor

class RootViewModel(
    private val languageInteractor: SelectLanguageInteractor,
    private val themeInteractor: SelectThemeInteractor,
    private val playerObserverInteractor: PlayerObserverInteractor,
    private val profileInteractor: ProfileInteractor,
    private val snackbarObserver: SnackbarObserver,
    private val navigationHolder: NavigationHolder,
    private val navigator: Navigator,
) : RxViewModel() {

    /**
     * Makes the splash navigation happen once per view model instance, even though onScreenShown,
     * and with it setupObservers, runs on every showing.
     */
    private var started = false

    private val themeDataInternal = MutableLiveData<String?>()
    private val languageDataInternal = MutableLiveData<String?>()
    private val snackbarDataInternal = MutableLiveData<String?>()
    private val currentItemDataInternal = MutableLiveData<NavigationItem>()
    private val sheetsDataInternal = MutableLiveData<List<SheetItem>?>()

    /**
     * These are read-only views of the private holders above, so only this view model can publish
     * values.
     */
    val themeData: LiveData<String?> = themeDataInternal
    val languageData: LiveData<String?> = languageDataInternal
    val snackbarData: LiveData<String?> = snackbarDataInternal
    val currentItemData: LiveData<NavigationItem> = currentItemDataInternal
    val sheetsData: LiveData<List<SheetItem>?> = sheetsDataInternal

    override fun onScreenShown() {
        super.onScreenShown()
        setupObservers()

        if (!started) {
            started = true
            navigator.navigateToSplash()
        }
    }

    private fun setupObservers() {
        executeObservable(
            observable = navigationHolder.observeNavigation(),
            onNextAction = { currentItemDataInternal.value = it }
        )

        executeObservable(
            observable = navigationHolder.observeSheets(),
            onNextAction = { sheetsDataInternal.value = it }
        )

        executeObservable(
            observable = languageInteractor.observeLanguage(),
            onNextAction = {
                languageDataInternal.value = it
                // Set app language
                val localeList = LocaleListCompat.forLanguageTags(it)
                AppCompatDelegate.setApplicationLocales(localeList)
            }
        )

        executeObservable(
            observable = themeInteractor.observeTheme(),
            onNextAction = { themeDataInternal.value = it }
        )

        executeObservable(
            observable = snackbarObserver.observeMessages(),
            onNextAction = { snackbarDataInternal.value = it }
        )

        executeObservable(
            observable = playerObserverInteractor.observeMessage(),
            onNextAction = { processPlayerMessage(it) }
        )
    }

    //region Listeners
    fun onBackClicked() {
        navigator.goBack()
    }
    //endregion

    fun clearSnackbarMessage() {
        // Unlike the other holders, which are set directly, this uses postValue, so observers
        // receive the null on the main thread after this call returns rather than immediately.
        snackbarDataInternal.postValue(null)
    }

    fun onSheetDismissed(type: SheetType) {
        navigator.onSheetDismissed(type)
    }

    //region Player
    private fun processPlayerMessage(message: Int) {
        // Only the full-track message is acted on; any other code falls through the when and is
        // ignored.
        when (message) {
            // player can't play the full track
            PlayerObserverInteractor.MESSAGE_NOT_ABLE_TO_PLAY_FULL -> processPlayerNotAblePlayFullMessage()
        }
    }

    private fun processPlayerNotAblePlayFullMessage() {
        // The player is closed whatever the profile says. An unauthorized user is then sent to
        // auth, an authorized user without canListen goes to the blocked screen, and an authorized
        // user who can listen gets no further navigation.
        executeSingle(
            single = profileInteractor.getProfileInfo(),
            onSuccessAction = { profile ->
                navigator.closePlayer()
                if (!profile.authorized) {
                    //navigate to auth
                    navigator.navigateToAuthToPlay()
                } else if (!profile.canListen) {
                    //navigate to subscription blocked screen
                    navigator.navigateToSubscriptionBlocked()
                }
            }
        )
    }
    //endregion
}
