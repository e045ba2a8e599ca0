/*
 * Shows the info loading state, then asks the view model to recheck the bonus status.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure1x10(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.setInfoLoading(true)
		fragment.viewModel.checkCurrentBonusStatus()
	}
}
