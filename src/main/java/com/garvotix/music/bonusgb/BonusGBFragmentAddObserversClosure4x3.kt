/*
 * Callback that begins bonus activation by resetting the button's loader, showing the
 * activating-loading state and calling the view model.
 */
package com.garvotix.music.bonusgb

import kotlin.jvm.internal.Lambda

internal class BonusGBFragmentAddObserversClosure4x3(private val fragment: BonusGBFragment) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        fragment.binding.bonusButton.hideLoadingState()
        fragment.setUIState(BonusGBState.BONUS_ACTIVATING_LOADING)
        fragment.viewModel.activateBonus()
    }
}
