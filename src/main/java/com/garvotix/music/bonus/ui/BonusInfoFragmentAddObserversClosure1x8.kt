/*
 * Finishes the host activity, doing nothing if the fragment is detached.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure1x8(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.activity?.finish()
	}
}
