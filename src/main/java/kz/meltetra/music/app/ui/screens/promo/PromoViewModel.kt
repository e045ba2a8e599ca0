/*
 * Loads the profile on every screen show to publish its promo end date. Both buttons finish
 * authentication through the navigator.
 */
package kz.meltetra.music.app.ui.screens.promo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.util.Date

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.domain.interactor.ProfileInteractor

class PromoViewModel(
    private val profileInteractor: ProfileInteractor,
    private val navigator: Navigator
) : RxViewModel() {

    private val promoEndDateDataInternal = MutableLiveData<Date?>()
    val promoEndDateData: LiveData<Date?> = promoEndDateDataInternal

    override fun onScreenShown() {
        super.onScreenShown()
        loadProfile()
    }

    private fun loadProfile() {
        // The date is set only in this success handler; no error handler is passed, so a failed
        // load leaves it null.
        executeSingle(profileInteractor.getProfile()) { profile ->
            promoEndDateDataInternal.value = profile.promoPeriodEndDate
        }
    }

    fun onContinueClicked() {
        navigator.authSucceed()
    }

    /**
     * Closing has the same effect as continuing.
     */
    fun onCloseClicked() {
        navigator.authSucceed()
    }
}
