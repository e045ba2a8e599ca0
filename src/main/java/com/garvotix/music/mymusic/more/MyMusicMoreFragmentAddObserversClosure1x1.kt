/*
 * Error handler that stops the refresher's spinner on the bound layout and ignores the throwable
 * it receives.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.databinding.FragmentMyMusicMoreBinding

internal class MyMusicMoreFragmentAddObserversClosure1x1(
    private val binding: FragmentMyMusicMoreBinding
): (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        binding.refresher.isRefreshing = false
    }
}
