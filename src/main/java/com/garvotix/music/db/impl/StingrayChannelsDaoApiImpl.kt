/*
 * Passes each Stingray channel insert and read straight through to StingrayDao, with no mapping.
 * Reads return the DAO's entities either once from a suspend call or as a flow.
 */
package com.garvotix.music.db.impl

import com.garvotix.music.db.dao.StingrayDao
import com.garvotix.music.db.dao_api.StingrayChannelsDaoApi
import com.garvotix.music.db.entity.StingrayChannelEntity
import kotlinx.coroutines.flow.Flow

internal class StingrayChannelsDaoApiImpl(
    private val stingrayDao: StingrayDao,
) : StingrayChannelsDaoApi{
    override suspend fun insert(stingrayChannel: StingrayChannelEntity) {
        stingrayDao.insert(stingrayChannel)
    }

    override suspend fun insertAll(stingrayChannels: List<StingrayChannelEntity>) {
        stingrayDao.insertAll(stingrayChannels)
    }

    override suspend fun getStingrayChannels(): List<StingrayChannelEntity> {
        return stingrayDao.getStingrayChannels()
    }

    /**
     * This is not a suspend function, so callers can obtain the flow outside a coroutine and
     * collect it later.
     */
    override fun getStingrayChannelsFlow(): Flow<List<StingrayChannelEntity>> {
        return stingrayDao.getStingrayChannelsFlow()
    }
}
