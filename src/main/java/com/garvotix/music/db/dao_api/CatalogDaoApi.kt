/*
 * Contract for showcase storage: insert a showcase, count showcases, read an id list, and stream
 * ShowCase groups.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.db.entity.ShowCaseEntity
import kotlinx.coroutines.flow.Flow

interface CatalogDaoApi {

    suspend fun insert(showCaseEntity: ShowCaseEntity)

    suspend fun getCountShowCases(): Int

    /**
     * Returns plain Int ids, not models.
     */
    suspend fun getSelectionOfSejcasSlusaut(): List<Int>

    fun getSelectionGroup(): Flow<List<ShowCase>>
}
