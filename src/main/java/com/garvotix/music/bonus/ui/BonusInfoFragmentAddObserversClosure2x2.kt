/*
 * Schedules the settings screen half a second later, then finishes the host activity.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure2x2(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		val target = fragment.view
		// With no view, only the finish happens.
		if (target != null) {
			target.postDelayed({ fragment.navigation.showSettings() }, 500L)
		}
		fragment.activity?.finish()
	}
}
