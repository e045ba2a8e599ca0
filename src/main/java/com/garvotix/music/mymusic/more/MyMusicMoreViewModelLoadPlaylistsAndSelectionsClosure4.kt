/*
 * Clears collectionIsLoading only when the incoming flag is true and arePlaylistsLoaded already
 * holds true. With loaded=true and arePlaylistsLoaded null or false, nothing changes.
 */
package com.garvotix.music.mymusic.more

import androidx.lifecycle.MutableLiveData

class MyMusicMoreViewModelLoadPlaylistsAndSelectionsClosure4 (
    private val arePlaylistsLoaded: MutableLiveData<Boolean>,
    private val viewModel: MyMusicMoreViewModel
) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        if (loaded && arePlaylistsLoaded.value == true) {
            viewModel.collectionIsLoading.postValue(false)
        }
    }
}
