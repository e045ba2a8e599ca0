/*
 * Inflates the artist screen's view binding by passing the inflater, the optional container and
 * the attach flag straight to FragmentArtistBinding.inflate.
 */
package com.garvotix.music.artist.screens.artist

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garvotix.music.databinding.FragmentArtistBinding

internal object ArtistFragmentClosure :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentArtistBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentArtistBinding = FragmentArtistBinding.inflate(
        inflater,
        container,
        attachToParent
    )
}
