/*
 * Wraps the catalog DAO for show cases. Inserts pass straight through, and the two one-shot reads
 * are moved to the IO dispatcher. The show-case group is exposed as a Flow that drops consecutive
 * equal lists and maps each ShowCaseEntity to a ShowCase.
 */
package com.garvotix.music.db.impl

import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.db.dao.CatalogDao
import com.garvotix.music.db.dao_api.CatalogDaoApi
import com.garvotix.music.db.entity.ShowCaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

internal class CatalogDaoApiImpl internal constructor(
    private val catalogDao: CatalogDao,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
) : CatalogDaoApi {

    override suspend fun insert(showCaseEntity: ShowCaseEntity) {
        catalogDao.insert(showCaseEntity)
    }

    // the DAO's count and "now listening" queries are blocking: run them off the main thread
    override suspend fun getCountShowCases(): Int = withContext(Dispatchers.IO) { catalogDao.countShowCases }

    override suspend fun getSelectionOfSejcasSlusaut(): List<Int> =
        withContext(Dispatchers.IO) { catalogDao.getSelectionOfSejcasSlusaut() }

    /**
     * The returned flow is cold: the mapping runs only while it is collected, and each list that
     * passes is mapped in full.
     */
    override fun getSelectionGroup(): Flow<List<ShowCase>> =
        catalogDao.getSelectionGroup().distinctUntilChanged()
            .map { showCases -> showCases.map { appEntitiesMapperApi.mapShowCaseDBEntityToShowCase(it) } }
}
