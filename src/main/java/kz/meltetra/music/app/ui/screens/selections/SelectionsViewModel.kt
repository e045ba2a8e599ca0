/*
 * Loads the selections list when the screen is shown and publishes it to the UI through read-only
 * LiveData, while the click handlers turn user actions into navigation or a snackbar. The
 * screen-shown callback starts loading. Loading first checks the network and whether a list is
 * already held, then runs the interactor's request through the base class's executeSingle. Success
 * stores the list, and failure opens the error screen.
 */
package kz.meltetra.music.app.ui.screens.selections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.interactor.SelectionsContentInteractor

/**
 * ViewModel экрана коллекций (подборок).
 */
class SelectionsViewModel(
  private val contentInteractor: SelectionsContentInteractor,
  private val navigator: Navigator,
  private val networkManager: NetworkManager,
  private val snackbarHelper: SnackbarHelper,
  private val resourcesManager: ResourcesManager,
) : RxViewModel() {

  /**
   * Mutable backing fields stay private, so only this ViewModel writes them and the UI sees them
   * through the LiveData views below.
   */
  private val selectionsDataInternal = MutableLiveData<List<Selection>>()
  private val selectionsLoadingDataInternal = MutableLiveData(false)

  val selectionsData: LiveData<List<Selection>> = selectionsDataInternal
  val selectionsLoadingData: LiveData<Boolean> = selectionsLoadingDataInternal

  override fun onScreenShown() {
    super.onScreenShown()

    loadSelections()
  }

  private fun loadSelections() {
    // The no-network screen opens only while no list has been loaded. If a list is already held,
    // this check falls through and the request is sent even while offline.
    if (!networkManager.isNetworkAvailable() && selectionsDataInternal.value == null) {
      navigator.navigateToNoNetwork()

      return
    }

    // A successful result replaces the whole list at once. A failure leaves any earlier list in
    // place and navigates to the error screen.
    executeSingle(
      single = contentInteractor.getCollections(),
      onSuccessAction = { selections -> selectionsDataInternal.value = selections },
      onErrorAction = { navigator.navigateToError() },
    )
  }

  /**
   * Обработчик нажатия кнопки "назад".
   */
  fun onBackClicked() {
    navigator.goBack()
  }

  /**
   * Обработчик нажатия на подборку.
   *
   * @param selection нажатая подборка.
   */
  fun onSelectionClicked(selection: Selection) {
    when {
      // Network is checked at click time, so offline the details screen is never opened and a
      // snackbar with the no-internet text is posted instead.
      !networkManager.isNetworkAvailable() -> snackbarHelper.postMessage(
        resourcesManager.getString(R.string.snack_error_no_internet),
      )

      else -> navigator.navigateToSelectionDetails(selectionId = selection.id)
    }
  }
}
