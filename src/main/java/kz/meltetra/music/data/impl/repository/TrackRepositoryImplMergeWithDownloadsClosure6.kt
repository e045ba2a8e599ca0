/*
 * Rx function that holds a fixed list of network tracks. Given saved infos, it builds the Track
 * list through TrackRepositoryImpl.mergeList, and it merges that same captured list every time.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Function
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.domain.entity.Track

internal class TrackRepositoryImplMergeWithDownloadsClosure6(
   private val networkTracks: List<NetworkTrack>,
): Function<List<SavedTrackInfo>, List<Track>> {
   override fun apply(savedTrackInfos: List<SavedTrackInfo>): List<Track> {
      return TrackRepositoryImpl.mergeList(networkTracks, savedTrackInfos)
   }
}
