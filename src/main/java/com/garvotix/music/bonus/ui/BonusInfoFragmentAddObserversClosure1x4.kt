/*
 * Finishes the host activity; requireActivity throws if the fragment is detached.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure1x4(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.requireActivity().finish()
	}
}
