/*
 * Schedules the settings screen, then finishes the host activity.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure1x1(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		val target = fragment.view
		// With no view, settings never open and only the finish happens.
		if (target != null) {
			target.postDelayed({ fragment.navigation.showSettings() }, 500L)
		}
		fragment.activity?.finish()
	}
}
