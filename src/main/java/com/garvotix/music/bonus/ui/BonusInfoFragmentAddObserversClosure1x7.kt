/*
 * Opens the operator website link, then finishes the host activity.
 */
package com.garvotix.music.bonus.ui

import com.garvotix.music.core.data.FlavorConstants

internal class BonusInfoFragmentAddObserversClosure1x7(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.openLink(FlavorConstants.operatorWebsite())
		// Throws if the fragment is no longer attached.
		fragment.requireActivity().finish()
	}
}
