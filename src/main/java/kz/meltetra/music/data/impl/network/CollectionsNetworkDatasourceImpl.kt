/*
 * Collection requests go through ContentCollectionsApi: each method wraps the language in a
 * Single, converts it with mapLanguage, then chains the API call on the converted value with
 * flatMap. Because the conversion sits inside the chain, it runs again on each subscription, and
 * any exception it throws reaches the subscriber as an error instead of escaping the call.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.CollectionsNetworkDatasource
import kz.meltetra.music.data.impl.network.retrofit.ContentCollectionsApi
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Selection

internal class CollectionsNetworkDatasourceImpl(
        private val contentCollectionsApi: ContentCollectionsApi
) : CollectionsNetworkDatasource {

    override fun getAllCollections(lang: String): Single<List<Selection>> {
        return Single
                .just(lang)
                .map { it.mapLanguage() }
                .flatMap { contentCollectionsApi.getAllCollections(it) }
    }

    override fun getCollection(collectionId: String, lang: String): Single<Selection> {
        return Single
                .just(lang)
                .map { it.mapLanguage() }
                .flatMap { contentCollectionsApi.getCollection(collectionId, it) }
    }

    /**
     * Only lang is converted; query, page and size reach the API unchanged.
     */
    override fun search(query: String, lang: String, page: Int, size: Int): Single<ContentPage<Selection>> {
        return Single
                .just(lang)
                .map { it.mapLanguage() }
                .flatMap { contentCollectionsApi.search(query, it, page, size) }
    }

}
