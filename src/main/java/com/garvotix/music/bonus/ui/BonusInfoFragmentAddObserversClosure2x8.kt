/*
 * Opens the operator website, then returns the screen to its available-bonus state rather than
 * finishing.
 */
package com.garvotix.music.bonus.ui

import com.garvotix.music.core.data.FlavorConstants

internal class BonusInfoFragmentAddObserversClosure2x8(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.openLink(FlavorConstants.operatorWebsite())
		fragment.setupBonusAvailableState()
	}
}
