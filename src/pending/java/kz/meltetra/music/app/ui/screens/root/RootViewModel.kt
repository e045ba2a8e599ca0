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

    private var started = false

    private val themeDataInternal = MutableLiveData<String?>()
    private val languageDataInternal = MutableLiveData<String?>()
    private val snackbarDataInternal = MutableLiveData<String?>()
    private val currentItemDataInternal = MutableLiveData<NavigationItem>()
    private val sheetsDataInternal = MutableLiveData<List<SheetItem>?>()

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
            source = navigationHolder.observeNavigation(),
            completionListener = { currentItemDataInternal.value = it }
        )

        executeObservable(
            source = navigationHolder.observeSheets(),
            completionListener = { sheetsDataInternal.value = it }
        )

        executeObservable(
            source = languageInteractor.observeLanguage(),
            completionListener = {
                languageDataInternal.value = it
                // Set app language
                val localeList = LocaleListCompat.forLanguageTags(it)
                AppCompatDelegate.setApplicationLocales(localeList)
            }
        )

        executeObservable(
            source = themeInteractor.observeTheme(),
            completionListener = { themeDataInternal.value = it }
        )

        executeObservable(
            source = snackbarObserver.observeMessages(),
            completionListener = { snackbarDataInternal.value = it }
        )

        executeObservable(
            source = playerObserverInteractor.observeMessage(),
            completionListener = { processPlayerMessage(it) }
        )
    }

    //region Listeners
    fun onBackClicked() {
        navigator.goBack()
    }
    //endregion

    fun clearSnackbarMessage() {
        snackbarDataInternal.postValue(null)
    }

    fun onSheetDismissed(type: SheetType) {
        navigator.onSheetDismissed(type)
    }

    //region Player
    private fun processPlayerMessage(message: Int) {
        when (message) {
            // player can't play the full track
            1 -> processPlayerNotAblePlayFullMessage()
        }
    }

    private fun processPlayerNotAblePlayFullMessage() {
        executeSingle(
            source = profileInteractor.getProfileInfo(),
            completionListener = { profile ->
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
