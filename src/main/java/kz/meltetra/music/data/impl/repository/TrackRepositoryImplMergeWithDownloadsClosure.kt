/*
 * Rx function that reduces a list of network tracks to their ids, keeping order and duplicates.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Function
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack

internal object TrackRepositoryImplMergeWithDownloadsClosure: Function<List<NetworkTrack>, List<String>> {
   override fun apply(trackList: List<NetworkTrack>): List<String> = trackList.map { it.id }
}
