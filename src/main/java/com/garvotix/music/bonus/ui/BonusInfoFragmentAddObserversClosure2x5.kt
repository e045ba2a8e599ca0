/*
 * Returns the screen to its available-bonus state.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure2x5(
	private val receiver: Any?,
) : () -> Unit {
	/**
	 * Throws unless receiver is a BonusInfoFragment.
	 */
	override fun invoke(): Unit {
		(receiver as BonusInfoFragment).setupBonusAvailableState()
	}
}
