/*
 * Stateless inflater function that builds the fragment's view binding from an inflater, an
 * optional parent and an attach flag by passing all three straight to the binding's inflate.
 */
package com.garvotix.music.mymusic.more

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.music.databinding.FragmentMyMusicMoreBinding

internal object MyMusicMoreFragmentClosure : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyMusicMoreBinding {
    override operator fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMyMusicMoreBinding {
        return FragmentMyMusicMoreBinding.inflate(inflater, parent, attachToParent)
    }
}
