/*
 * Declares collection queries that return Selection values: the full unpaged list, a single
 * collection by id, or paged search results.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Selection

interface CollectionsNetworkDatasource {

    fun getAllCollections(lang: String): Single<List<Selection>>

    fun getCollection(collectionId: String, lang: String): Single<Selection>

    /**
     * The only paged call here; it defaults to page 0 and DEFAULT_PAGE_SIZE.
     */
    fun search(query: String, lang: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Selection>>

}
