/*
 * Loads subscriptions in the current language. The language is read first and passed to the
 * network request, and an error in either step fails the returned Single.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.SubscriptionsNetworkDatasource
import kz.meltetra.music.data.repository.LanguageRepository
import kz.meltetra.music.data.repository.SubscriptionsRepository
import kz.meltetra.music.domain.entity.Subscription

class SubscriptionsRepositoryImpl(
   private val languageRepository: LanguageRepository,
   private val networkDatasource: SubscriptionsNetworkDatasource
): SubscriptionsRepository {
   override fun getSubscriptions(): Single<List<Subscription>> {
      return languageRepository.getCurrentLanguage()
         .flatMap { networkDatasource.getSubscriptions(it) }
   }
}
