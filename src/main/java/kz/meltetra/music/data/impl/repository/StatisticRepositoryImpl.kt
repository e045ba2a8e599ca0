/*
 * Buffers listening seconds locally and uploads them in pages. updateItem adds seconds to the item
 * stored for a track and time key. sendPage reads up to 100 stored items, sends them through an
 * authorized request, deletes them after success, and reports whether another page may remain.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.ListenedNetworkDatasource
import kz.meltetra.music.data.impl.datasource.StatisticItemDatasource
import kz.meltetra.music.data.impl.local.db.entity.StatisticItem
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.data.repository.StatisticRepository

class StatisticRepositoryImpl(
   private val userAgent: String,
   private val profileRepository: ProfileRepository,
   private val statisticItemDatasource: StatisticItemDatasource,
   private val listenedNetworkDatasource: ListenedNetworkDatasource,
): StatisticRepository {
   // Emits true when a full page was sent, so more items may still be pending
   override fun sendPage(): Single<Boolean> {
      return statisticItemDatasource.getItemPage(pageSize = PAGE_SIZE)
         .map { items ->
            items.map {
               Triple(it.trackId, it.timeComparableKey, it.listenTime)
            }
         }
         .flatMap { triples ->
            if (triples.isEmpty()) {
               Single.just(false)
            } else {
               profileRepository.makeAuthorizedCompletableRequest {
                  listenedNetworkDatasource.listen(it, userAgent, triples)
               }.andThen(statisticItemDatasource.deleteItems(triples.map { StatisticItem(it.first, it.second, it.third) }))
                  .andThen(Single.just(triples.size >= PAGE_SIZE))
            }
      }
   }

   override fun updateItem(trackId: String, time: Long, secondsToUpdate: Int): Completable {
     return statisticItemDatasource.getItem(trackId, time)
        .map { it.listenTime }
        .defaultIfEmpty(0)
        .map { it + secondsToUpdate }
        .map {
           StatisticItem(
              timeComparableKey = time,
              trackId = trackId,
              listenTime = it
           )
        }
        .flatMapCompletable { statisticItemDatasource.updateItem(it) }
   }

   companion object {
      private const val PAGE_SIZE = 100
   }
}
