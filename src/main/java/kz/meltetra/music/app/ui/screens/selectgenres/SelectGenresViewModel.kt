/*
 * Drives the genre selection screen: it loads genres when the screen is shown, tracks the picked
 * genre ids, and publishes the list, the selection and the continue-button state through LiveData.
 * Every selection change posts a fresh snapshot of the set, and continuing sends the picked genres
 * to the interactor before navigating on. start should run before the close or continue actions,
 * since hasPromo picks their destination.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.interactor.SelectGenresInteractor

class SelectGenresViewModel(
    private val selectGenresInteractor: SelectGenresInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : RxViewModel() {

    private val genresDataInternal: MutableLiveData<List<Genre>> = MutableLiveData()
    /**
     * Source of truth for the picked ids; the LiveData only ever carries list copies of it.
     */
    private val selectedGenresInternal: MutableSet<String> = mutableSetOf()
    private val selectedGenresDataInternal: MutableLiveData<List<String>> =
        MutableLiveData(selectedGenresInternal.toList())
    private val continueButtonEnabledDataInternal: MutableLiveData<Boolean> =
        MutableLiveData(false)

    private var hasPromo: Boolean = false

    val genresData: LiveData<List<Genre>> = genresDataInternal
    val selectedGenresData: LiveData<List<String>> = selectedGenresDataInternal
    val continueButtonEnabledData: LiveData<Boolean> = continueButtonEnabledDataInternal

    fun start(hasPromo: Boolean) {
        this.hasPromo = hasPromo
    }

    override fun onScreenShown() {
        super.onScreenShown()

        loadData()
    }

    private fun loadData() {
        // Opens the no-network screen only while nothing has been loaded; with a loaded list and
        // no network it still goes to loadGenres, which requests only if that list is empty.
        if (!networkManager.isNetworkAvailable() && genresDataInternal.value == null) {
            navigator.navigateToNoNetwork()
        } else {
            loadGenres()
        }
    }

    private fun loadGenres() {
        // Skips the request once genres are present, so later shows reuse the loaded list.
        if (genresDataInternal.value.isNullOrEmpty()) {
            selectGenresInteractor.loadGenres().executeSingle(
                onSuccess = genresDataInternal::postValue,
                onError = { navigator.navigateToError() }
            )
        }
    }

    fun onGenreClicked(genre: Genre) {
        val genreId = genre.id
        // Clicking a picked genre unselects it, and an unpicked one is added only while fewer than
        // five are picked; e.g. a click on a new genre with five already picked returns without
        // posting anything.
        when {
            selectedGenresInternal.contains(genreId) -> {
                selectedGenresInternal.remove(genreId)
            }

            selectedGenresInternal.size < MAX_GENRES_COUNT -> {
                selectedGenresInternal.add(genreId)
            }

            else -> return
        }

        selectedGenresDataInternal.postValue(selectedGenresInternal.toList())
        continueButtonEnabledDataInternal.postValue(buttonEnabled)
    }

    fun onContinueClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        // Does nothing at all when genres haven't loaded yet or no genre is picked.
        val genres = genresDataInternal.value ?: return
        if (selectedGenres.isEmpty()) {
            return
        }

        // Keeps the loaded order of genres, filtered to the picked ids, and hands that list to the
        // interactor.
        Single.fromCallable {
            genres.filter {
                selectedGenres.contains(it.id)
            }
        }
            .flatMapCompletable(selectGenresInteractor::selectGenres)
            .executeCompletable(
                onSuccess = { navigator.navigateToSelectArtists(hasPromo) },
                onError = { showCommonErrorSnackbar(snackbarHelper, resourcesManager) }
            )
    }

    fun onCloseClicked() {
        if (hasPromo) {
            navigator.navigateToPromo()
        } else {
            navigator.authSucceed()
        }
    }

    /**
     * True from three picked genres up; with the cap of five, the enabled range is 3 to 5 picks.
     */
    private val buttonEnabled: Boolean
        get() = selectedGenresInternal.size >= REQUIRED_GENRES_COUNT

    /**
     * Exposes the live set itself rather than a copy, so readers see later selection changes.
     */
    val selectedGenres: Set<String>
        get() = selectedGenresInternal

    companion object {

        private const val REQUIRED_GENRES_COUNT = 3
        private const val MAX_GENRES_COUNT = 5
    }
}
