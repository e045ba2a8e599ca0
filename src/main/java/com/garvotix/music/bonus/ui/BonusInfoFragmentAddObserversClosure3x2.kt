/*
 * Shows the info loading state, then asks the view model to recheck the bonus status.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure3x2(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.setInfoLoading(true)
		fragment.viewModel.checkCurrentBonusStatus()
	}
}
