/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package com.garvotix.music.artist.screens.artist

import androidx.fragment.app.Fragment

class ArtistFragmentSpecialInlinedViewModelDefaultClosure(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke() = fragment
}
