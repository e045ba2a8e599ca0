/*
 * Loading observer that copies a nullable loading flag onto the refresher's spinner.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.databinding.FragmentMyMusicMoreBinding

internal class MyMusicMoreFragmentAddObserversClosure1x2(
    private val binding: FragmentMyMusicMoreBinding
) : (Boolean?) -> Unit {
    override fun invoke(isLoading: Boolean?) {
        // A null value counts as not loading, so the spinner shows only for an explicit true.
        binding.refresher.isRefreshing = isLoading == true
    }
}
