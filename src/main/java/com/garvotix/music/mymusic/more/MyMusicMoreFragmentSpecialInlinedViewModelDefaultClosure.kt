/*
 * Supplier that returns the captured fragment on every call.
 */
package com.garvotix.music.mymusic.more

import androidx.fragment.app.Fragment

class MyMusicMoreFragmentSpecialInlinedViewModelDefaultClosure(
    private val fragment: Fragment
): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
