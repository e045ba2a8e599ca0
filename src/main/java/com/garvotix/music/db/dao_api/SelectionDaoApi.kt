/*
 * Contract for selection storage. Reads by an id list or a single id, once or as a Flow, and
 * inserts SelectionEntity rows.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.app_entities.Selection
import com.garvotix.music.db.entity.SelectionEntity
import kotlinx.coroutines.flow.Flow

interface SelectionDaoApi {

    /**
     * Returns raw entities, while the Flow variant below maps to Selection models.
     */
    suspend fun getSelectionsByIds(ids: List<Int>): List<SelectionEntity>
    fun getSelectionsByIdsFlow(ids: List<Int>): Flow<List<Selection>>

    /**
     * The one-shot read may return null, but the Flow is declared with non-null Selection
     * elements.
     */
    suspend fun getSelectionById(selectionId: Int): Selection?
    fun getSelectionByIdFlow(selectionId: Int): Flow<Selection>


    suspend fun insertAll(selectionDBEntities: List<SelectionEntity>)
    suspend fun insert(selectionEntity: SelectionEntity)
}
