/*
 * Finishes the host activity; requireActivity throws if the fragment is detached.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure3x1(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.requireActivity().finish()
	}
}
