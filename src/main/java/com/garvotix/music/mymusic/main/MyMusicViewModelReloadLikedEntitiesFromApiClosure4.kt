/*
 * Turns collectionIsLoading off only when this callback receives true and the captured playlists
 * flag already holds true.
 */
package com.garvotix.music.mymusic.main

import androidx.lifecycle.MutableLiveData

internal class MyMusicViewModelReloadLikedEntitiesFromApiClosure4(
    private val arePlaylistsLoaded: MutableLiveData<Boolean>,
    private val model: MyMusicViewModel,
) : (Boolean) -> Unit {

    override fun invoke(isLoaded: Boolean) {
        // A null or false flag value counts as not loaded and leaves the loading state untouched.
        if (isLoaded && arePlaylistsLoaded.value == true) {
            model.collectionIsLoading.postValue(false)
        }
    }
}
