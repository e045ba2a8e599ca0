/*
 * Returns the fragment's host activity each time it is called. requireActivity throws if the
 * fragment is not attached to one.
 */
package com.garvotix.music.artist.screens.artist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ArtistFragmentSpecialInlinedActivityViewModelDefaultClosure(
    private val fragment: Fragment
) : () -> FragmentActivity {

    override fun invoke() = fragment.requireActivity()
}
