/*
 * Finishes the host activity; when detached, activity is null and nothing happens.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentAddObserversClosure2x13(
	private val fragment: BonusInfoFragment,
) : () -> Unit {
	override fun invoke(): Unit {
		fragment.activity?.finish()
	}
}
