/*
 * Rx function that maps saved tracks to their ids in the same order, so their saved track infos
 * can be looked up.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Function
import kz.meltetra.music.data.impl.local.db.entity.SavedTrack

internal object TrackRepositoryImplCompanionGetLoadedInfosByTrackIdsClosure: Function<List<SavedTrack>, List<String>> {
   override fun apply(it: List<SavedTrack>): List<String> {
      return it.map { it.id }
   }
}
