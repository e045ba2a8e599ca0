/*
 * Singleton that builds the bonus screen's view binding from an inflater, an optional parent and
 * an attach-to-parent flag.
 */
package com.garvotix.music.bonusgb

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garvotix.music.databinding.FragmentBonusbgBinding

internal object BonusGBFragmentClosure : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentBonusbgBinding> {
    override operator fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentBonusbgBinding = FragmentBonusbgBinding.inflate(p1, p2, p3)
}
