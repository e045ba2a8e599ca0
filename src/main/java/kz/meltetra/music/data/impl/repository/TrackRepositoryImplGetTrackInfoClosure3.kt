package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Function
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.domain.entity.TrackInfo

internal object TrackRepositoryImplGetTrackInfoClosure3: Function<SavedTrackInfo, TrackInfo> {
   override fun apply(it: SavedTrackInfo): TrackInfo {
      // A null musicPath throws here; null cover paths stay null instead of becoming a bare
      // prefix.
      return TrackInfo(
         mp3Url = "file://${it.musicPath!!}",
         coverUrl = it.imagePath?.run { "file://$this" },
         bigCoverUrl = it.bigImagePath?.run { "file://$this" },
         hexColor = it.hexColor
      )
   }
}
