/*
 * Rx function that holds one network content page. Once a list of saved infos arrives, it builds
 * the Track page by passing both to TrackRepositoryImpl.mergePage.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Function
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Track

internal class TrackRepositoryImplMergeWithDownloadsClosure3(
   private val contentPage: ContentPage<NetworkTrack>
): Function<List<SavedTrackInfo>, ContentPage<Track>> {
   override fun apply(savedTrackInfos: List<SavedTrackInfo>): ContentPage<Track> {
      return TrackRepositoryImpl.mergePage(contentPage, savedTrackInfos)
   }
}
