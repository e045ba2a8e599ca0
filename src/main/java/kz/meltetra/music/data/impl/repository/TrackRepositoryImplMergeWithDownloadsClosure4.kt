/*
 * Rx function that returns the id of each network track, in the same order, with duplicates kept.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Function
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack

internal object TrackRepositoryImplMergeWithDownloadsClosure4 : Function<List<NetworkTrack>, List<String>> {
   override fun apply(it: List<NetworkTrack>): List<String> {
      return it.map { it.id }
   }
}
