/*
 * Keeps the shuffle button's icon in step with a PlayerShuffle value by picking the active or
 * default drawable on each call.
 */
package com.garvotix.music.artist.screens.artist

import com.garvotix.music.R
import com.garvotix.music.core.player.PlayerShuffle
import com.garvotix.music.databinding.FragmentArtistBinding

internal class ArtistFragmentAddObserversClosure1x1(
    private val binding: FragmentArtistBinding
) : (PlayerShuffle) -> Unit {

    override fun invoke(s: PlayerShuffle) {
        // Compared with true, so a null valueBool shows the default icon, as false does.
        if (s.valueBool == true)
            binding.btnShuffle.setImageResource(R.drawable.ic_shuffle_active)
        else binding.btnShuffle.setImageResource(R.drawable.ic_shuffle_default)
    }
}
