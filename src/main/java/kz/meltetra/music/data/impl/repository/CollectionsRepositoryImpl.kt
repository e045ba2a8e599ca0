/*
 * Fetches selections from the collections network datasource. Each call first reads the current
 * language from LanguageRepository and then flatMaps it into the datasource request, so no request
 * starts until the language Single emits. Search passes the query, page and size through unchanged
 * along with the language.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.CollectionsNetworkDatasource
import kz.meltetra.music.data.repository.CollectionsRepository
import kz.meltetra.music.data.repository.LanguageRepository
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Selection

internal class CollectionsRepositoryImpl(
    private val languageRepository: LanguageRepository,
    private val networkDatasource: CollectionsNetworkDatasource
) :
    CollectionsRepository {

    override fun getAllCollections(): Single<List<Selection>> = languageRepository.getCurrentLanguage().flatMap {
        networkDatasource.getAllCollections(
            it
        )
    }

    override fun getCollection(collectionId: String): Single<Selection> =
        languageRepository.getCurrentLanguage().flatMap {
            networkDatasource.getCollection(
                collectionId,
                it
            )
        }

    override fun search(query: String, page: Int, size: Int): Single<ContentPage<Selection>> =
        languageRepository.getCurrentLanguage().flatMap {
            networkDatasource.search(query, it, page, size)
        }
}
