package com.garvotix.music.repository.impl

import com.garvotix.music.db.dao_api.ArtistDaoApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ArtistApiImpl(
    private val artistDaoApi: ArtistDaoApi,
) {

    // Stores the cover URL only for artists that already exist locally
    suspend fun getCoverUrl(artistId: Int, coverUrl: String): Job = coroutineScope {
        launch {
            artistDaoApi.getArtistById(artistId) ?: return@launch
            artistDaoApi.updateArtistCoverUrl(artistId, coverUrl)
        }
    }
}
