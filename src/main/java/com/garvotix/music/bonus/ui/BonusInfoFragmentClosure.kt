/*
 * Inflates the bonus info layout into its generated binding, as a single reusable function object.
 */
package com.garvotix.music.bonus.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.music.databinding.FragmentBonusInfoBinding

internal object BonusInfoFragmentClosure : (
	LayoutInflater,
	ViewGroup?,
	Boolean,
) -> FragmentBonusInfoBinding {
	/**
	 * Passes all three arguments straight through; attachToParent decides whether the inflated
	 * view joins parent.
	 */
	override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBonusInfoBinding =
		FragmentBonusInfoBinding.inflate(inflater, parent, attachToParent)
}
