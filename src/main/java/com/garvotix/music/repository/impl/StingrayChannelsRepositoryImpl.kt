/*
 * Keeps Stingray channels in a local database and reads them back as app models. A channel list
 * only appears in reads after syncChannelsList has fetched it over the network and written it
 * through the DAO. Both network calls send the JWT held in prefs. Reads and the flow take rows
 * from the DAO, never from the network.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.StingrayChannelsDaoApi
import com.garvotix.music.network.api.StingrayApi
import com.garvotix.music.repository.api.StingrayChannelsRepository
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent

internal class StingrayChannelsRepositoryImpl(
    private val prefs: Prefs,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
    private val dbMappersApi: DBMappersApi,
    private val stingrayChannelsDaoApi: StingrayChannelsDaoApi,
    serviceApi: ServiceApi
) : StingrayChannelsRepository, KoinComponent {
    /**
     * Built once when the repository is constructed and reused by every network call.
     */
    private val service: StingrayApi = serviceApi.createService(StingrayApi::class.java)

    override suspend fun getChannelsList(): List<StingrayChannel> =
        stingrayChannelsDaoApi.getStingrayChannels().map(dbMappersApi::mapStingrayChannelEntityToStingrayChannelModel)

    /**
     * Takes the "streamUrl" entry from the response data map and returns an empty string if that
     * key is absent.
     */
    override suspend fun getChannelLink(channelId: String): String =
        service.getChannelLink(prefs.jwtTokenAuth, channelId).data["streamUrl"] ?: ""

    /**
     * If the response has no "channels" entry, an empty list is passed to insertAll.
     */
    override suspend fun syncChannelsList() {
        val mapper = appEntitiesMapperApi::mapStingrayChannelDtoToStingrayChannelEntity
        stingrayChannelsDaoApi.insertAll(
            service.getChannelsList(prefs.jwtTokenAuth).data["channels"].orEmpty().map(mapper)
        )
    }

    /**
     * Each access to this getter builds a new flow, which maps every list the DAO emits.
     */
    override val channelsListFlow: Flow<List<StingrayChannel>> get() =
        stingrayChannelsDaoApi.getStingrayChannelsFlow()
            .map { it.map(dbMappersApi::mapStingrayChannelEntityToStingrayChannelModel) }
}
