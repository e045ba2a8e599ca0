/*
 * Callback that finishes the fragment's host activity, closing the whole screen rather than only
 * the fragment.
 */
package com.garvotix.music.bonusgb

import kotlin.jvm.internal.Lambda

internal class BonusGBFragmentAddObserversClosure4x2(private val fragment: BonusGBFragment) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        fragment.requireActivity().finish()
    }
}
