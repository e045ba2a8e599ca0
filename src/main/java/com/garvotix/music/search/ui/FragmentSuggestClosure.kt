/*
 * Supplies one shared function that inflates FragmentSuggestBinding, passing the inflater, the
 * optional parent and the attach flag straight through to inflate.
 */
package com.garvotix.music.search.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.music.databinding.FragmentSuggestBinding

internal object FragmentSuggestClosure : (
    LayoutInflater,
    ViewGroup?,
    Boolean,
) -> FragmentSuggestBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentSuggestBinding = FragmentSuggestBinding.inflate(inflater, parent, attachToParent)
}
