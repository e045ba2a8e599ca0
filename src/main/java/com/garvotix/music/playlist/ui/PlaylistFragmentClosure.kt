/*
 * Supplies the inflation function for the playlist fragment's view binding, passing the inflater,
 * optional parent and attach flag unchanged to FragmentPlaylistBinding.inflate.
 */
package com.garvotix.music.playlist.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garvotix.music.databinding.FragmentPlaylistBinding

internal object PlaylistFragmentClosure : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlaylistBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentPlaylistBinding {
        return FragmentPlaylistBinding.inflate(inflater, container, attachToRoot)
    }
}
