/*
 * Declares channel operations: a sync call, a link lookup for one channel, a one-shot list read
 * and a Flow of the list for observers.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.app_entities.model.StingrayChannel
import kotlinx.coroutines.flow.Flow

interface StingrayChannelsRepository {

    suspend fun syncChannelsList()

    suspend fun getChannelLink(channelId: String): String

    suspend fun getChannelsList(): List<StingrayChannel>

    val channelsListFlow: Flow<List<StingrayChannel>>
}
