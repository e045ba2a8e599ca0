/*
 * Exposes a LiveData list of artists and fills in cover URLs that are missing by asking ArtistApi
 * for them.
 */
package com.garvotix.music.core.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.repository.api.ArtistApi
import kotlinx.coroutines.Job

class MenuViewModel(app: Application, private val artistApi: ArtistApi) : BaseViewModel(app) {
    private val _artistsList = MutableLiveData<List<Artist>>()
    val artistsList: LiveData<List<Artist>> = _artistsList

    /**
     * Artists are handled in order, with one API call for each one lacking a cover, and the full
     * updated list is posted after every replacement. If no artist lacks a cover, nothing is
     * posted.
     */
    fun addCoversToArtistsIfNeed(artists: List<Artist>): Job = launchWithHandler {
        var newList = artists
        artists.forEach { artist ->
            if (artist.coverUrl.isNullOrEmpty()) {
                val artistCoverUrl = artistApi.getCoverUrl(artist.id)
                val newArtist = artist.copy(coverUrl = artistCoverUrl)
                newList = newList.replaceArtist(artist, newArtist)
                _artistsList.postValue(newList)
            }
        }
    }

    /**
     * Returns a copy in which the first element equal to oldArtist is replaced by newArtist at the
     * same index, or an unchanged copy when there is no match.
     */
    private fun List<Artist>.replaceArtist(
        oldArtist: Artist,
        newArtist: Artist,
    ): List<Artist> {
        val mutableList = toMutableList()
        val indexOfOldElement = mutableList.indexOf(oldArtist)
        if (indexOfOldElement != -1) {
            mutableList.removeAt(indexOfOldElement)
            mutableList.add(indexOfOldElement, newArtist)
        }
        return mutableList
    }
}
