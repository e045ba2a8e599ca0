/*
 * Contract with the same reads and inserts as StingrayDao, working directly on
 * StingrayChannelEntity rows.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.db.entity.StingrayChannelEntity
import kotlinx.coroutines.flow.Flow

interface StingrayChannelsDaoApi {

    suspend fun getStingrayChannels(): List<StingrayChannelEntity>

    fun getStingrayChannelsFlow(): Flow<List<StingrayChannelEntity>>

    suspend fun insert(stingrayChannel: StingrayChannelEntity)

    suspend fun insertAll(stingrayChannels: List<StingrayChannelEntity>)
}
