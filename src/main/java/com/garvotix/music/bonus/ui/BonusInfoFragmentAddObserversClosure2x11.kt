/*
 * Retries bonus activation: logs the retry click, switches the screen to its activating state,
 * then starts activation in the view model.
 */
package com.garvotix.music.bonus.ui

import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent

internal class BonusInfoFragmentAddObserversClosure2x11(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		Analytics.logEventToFirebase(FirebaseAnalyticEvent.CLICK_TO_RETRY_ACTIVATE_BONUS)
		fragment.setupBonusActivatingState()
		fragment.viewModel.activateBonus()
	}
}
