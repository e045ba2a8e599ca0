/*
 * Contract for collections, which come back as Selection entities: all at once, one by id, or as
 * paged search results whose page-size parameter is named size.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Selection

interface CollectionsRepository {
    fun getAllCollections(): Single<List<Selection>>
    fun getCollection(collectionId: String): Single<Selection>
    fun search(
        query: String,
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Selection>>
}
