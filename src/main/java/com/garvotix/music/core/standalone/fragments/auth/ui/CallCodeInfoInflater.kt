/*
 * Supplies the function that CallCodeInfoFragment hands to BindingFragment, forwarding the
 * inflater, the optional parent and the attach flag to the generated binding's inflate.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garvotix.music.databinding.InfoCallCodeFragmentBinding


internal object CallCodeInfoInflater : Function3<LayoutInflater, ViewGroup?, Boolean, InfoCallCodeFragmentBinding> {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): InfoCallCodeFragmentBinding {
        return InfoCallCodeFragmentBinding.inflate(p1, p2, p3)
    }
}
