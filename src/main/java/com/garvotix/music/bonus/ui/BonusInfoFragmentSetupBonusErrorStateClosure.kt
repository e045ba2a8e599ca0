/*
 * Finishes the fragment's host activity when invoked, and does nothing if no activity is attached.
 */
package com.garvotix.music.bonus.ui

internal class BonusInfoFragmentSetupBonusErrorStateClosure(private val fragment: BonusInfoFragment) : () -> Unit {
    override fun invoke() {
        finishActivity()
    }

    private fun finishActivity() {
        fragment.activity?.finish()
    }
}
