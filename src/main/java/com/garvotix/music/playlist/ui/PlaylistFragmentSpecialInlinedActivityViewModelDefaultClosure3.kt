/*
 * Supplies the activity that hosts the fragment. requireActivity throws if the fragment is not
 * attached.
 */
package com.garvotix.music.playlist.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PlaylistFragmentSpecialInlinedActivityViewModelDefaultClosure3(
    private val fragment: Fragment
) : () -> FragmentActivity {
    override fun invoke() = fragment.requireActivity()
}
