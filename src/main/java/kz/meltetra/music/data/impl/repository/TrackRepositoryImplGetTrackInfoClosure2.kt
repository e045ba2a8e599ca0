/*
 * Rx predicate that keeps only saved track infos whose isLoaded check returns true.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Predicate
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo

internal object TrackRepositoryImplGetTrackInfoClosure2: Predicate<SavedTrackInfo> {
   override fun test(it: SavedTrackInfo): Boolean {
      return it.isLoaded()
   }
}
