/*
 * Returns the captured fragment on every call, a shape that fits owner-producer parameters.
 */
package com.garvotix.music.mymusic.main

import androidx.fragment.app.Fragment

internal class MyMusicFragmentSpecialInlinedViewModelDefaultClosure(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
