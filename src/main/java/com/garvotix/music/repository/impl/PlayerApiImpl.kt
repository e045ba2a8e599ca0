/*
 * Resolves per-track streaming links, download links and lyrics through PlayerRetrofitApi,
 * attaching the auth token from Prefs to every request and unwrapping each response to a plain
 * String.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.network.api.PlayerRetrofitApi
import com.garvotix.music.repository.api.PlayerApi
import com.garvotix.music.service.api.ServiceApi

internal class PlayerApiImpl(
    val prefs: Prefs,
    serviceApi: ServiceApi
) : PlayerApi {

    private val service = serviceApi.createService(PlayerRetrofitApi::class.java)

    override suspend fun getListenLink(trackId: Int): String {
        return service.getListenLink(prefs.jwtTokenAuth, trackId).data.link
    }

    override suspend fun getDownloadLink(trackId: Int): String {
        return service.getDownloadLink(prefs.jwtTokenAuth, trackId).data.link
    }

    /**
     * Requests lyrics for a one-element id list, then searches the "lyrics" collection for the
     * matching trackId; a missing key or entry yields "" instead of failing.
     */
    override suspend fun getLyrics(trackId: Int): String {
        return service.getLyrics(prefs.jwtTokenAuth, arrayListOf(trackId)).collection["lyrics"]
            ?.firstOrNull {
                it.trackId == trackId
            }?.lyrics ?: ""
    }
}
