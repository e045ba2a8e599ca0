package com.garvotix.music.artist.screens.artist

import com.garvotix.music.databinding.FragmentArtistBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ArtistFragmentAddObserversClosure1x3x1x1(
    private val binding: FragmentArtistBinding
) : suspend (CoroutineScope) -> Unit {

    // Selects the title after a delay so its marquee starts scrolling
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000)
        binding.title.isSelected = true
    }
}
