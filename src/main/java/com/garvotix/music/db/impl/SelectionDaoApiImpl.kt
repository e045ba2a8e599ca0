/*
 * Wraps SelectionDao for the rest of the app. Writes pass SelectionEntity values to the DAO. Reads
 * turn stored rows into Selection objects through appEntitiesMapperApi, either once from a suspend
 * call or as flows that re-map each new emission. A single insert first reads the stored row so
 * that its existing position survives the write.
 */
package com.garvotix.music.db.impl

import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.db.dao.SelectionDao
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.entity.SelectionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import org.koin.core.component.KoinComponent

internal class SelectionDaoApiImpl internal constructor(
   private val selectionDao: SelectionDao,
   private val tracksDaoApi: TracksDaoApi,
   private val appEntitiesMapperApi: AppEntitiesMapperApi,
   private val downloadDaoApi: DownloadDaoApi,
): SelectionDaoApi, KoinComponent {

    override suspend fun insert(selectionEntity: SelectionEntity) {

        // Keep the position already stored for this selection
        val selectionWithPlaylist = selectionDao.getSelectionById(selectionEntity.id)
        // When no row exists yet this is null, so the copy stores null rather than the position
        // carried by the incoming entity.
        val position = selectionWithPlaylist?.selectionDB?.position

        selectionDao.insert(selectionEntity.copy(position = position))
    }

    /**
     * Unlike insert, this keeps whatever position each entity already carries and never reads
     * stored positions back.
     */
    override suspend fun insertAll(selectionDBEntities: List<SelectionEntity>) {
        selectionDao.insertAll(selectionDBEntities)
    }

    override fun getSelectionByIdFlow(selectionId: Int): Flow<Selection> {
        // filterNotNull drops emissions while the row is absent, so the flow stays silent instead
        // of emitting null, and distinctUntilChanged skips repeated equal rows before mapping.
        return selectionDao.getSelectionByIdFlow(selectionId).filterNotNull().distinctUntilChanged()
            .map {
                appEntitiesMapperApi.mapSelectionDBToSelection(it)
            }
    }

    override suspend fun getSelectionById(selectionId: Int): Selection? {
        return selectionDao.getSelectionById(selectionId)?.let {
            appEntitiesMapperApi.mapSelectionDBToSelection(it)
        }
    }

    override fun getSelectionsByIdsFlow(ids: List<Int>): Flow<List<Selection>> {
        // mapLatest cancels an unfinished mapping of an older list when a newer list arrives, so
        // only the latest list is emitted.
        return selectionDao.getSelectionsByIdsFlow(ids)
            .distinctUntilChanged()
            .mapLatest { select ->
                select.map { selection ->
                    appEntitiesMapperApi.mapSelectionDBToSelection(selection)
                }
            }
    }

    /**
     * Returns raw entities rather than mapped Selection objects, unlike the other reads.
     */
    override suspend fun getSelectionsByIds(ids: List<Int>): List<SelectionEntity> {
        return selectionDao.getSelectionsByIds(ids)
    }
}
