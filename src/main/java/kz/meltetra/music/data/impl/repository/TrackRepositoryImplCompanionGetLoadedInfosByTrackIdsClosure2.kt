/*
 * Rx function that turns a list of track ids into a query for their saved infos. It holds the
 * datasource it queries, so each instance is bound to that one datasource.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import kz.meltetra.music.data.impl.datasource.SavedTracksInfoDatasource
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo

internal class TrackRepositoryImplCompanionGetLoadedInfosByTrackIdsClosure2(
   private val datasource: SavedTracksInfoDatasource
): Function<List<String>, Single<List<SavedTrackInfo>>> {
   override fun apply(it: List<String>): Single<List<SavedTrackInfo>> {
      return datasource.getInfosByTrackIds(it)
   }
}
