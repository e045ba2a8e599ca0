/*
 * Declares catalog calls: the sync operations return Unit, while radio stations and a selection's
 * tracks are returned directly, and a selection's tracks may be null.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.entity.catalogEntities.SelectionTracksEntity

interface CatalogApi {
    suspend fun syncSelectionGroup()
    suspend fun getRadioList(): List<Station>
    suspend fun getSelectionTrack(selectionId: Int): SelectionTracksEntity?
    suspend fun syncSelectionTracks(selectionId:Int, isChartSelection: Boolean)
}
