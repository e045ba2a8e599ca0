/*
 * Clears collectionIsLoading only when the incoming flag is true and areSelectionsLoaded already
 * holds true. With loaded=true and areSelectionsLoaded null or false, nothing changes.
 */
package com.garvotix.music.mymusic.more

import androidx.lifecycle.MutableLiveData

class MyMusicMoreViewModelLoadPlaylistsAndSelectionsClosure3 (
    private val areSelectionsLoaded: MutableLiveData<Boolean>,
    private val viewModel: MyMusicMoreViewModel
) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        if (loaded && areSelectionsLoaded.value == true) {
            viewModel.collectionIsLoading.postValue(false)
        }
    }
}
