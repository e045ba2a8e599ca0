/*
 * Switches the screen to its activating state before starting bonus activation in the view model.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure2x4(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.setupBonusActivatingState()
		fragment.viewModel.activateBonus()
	}
}
