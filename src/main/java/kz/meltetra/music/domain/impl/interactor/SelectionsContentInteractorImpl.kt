/*
 * Returns every selection by forwarding to the collections repository's full list, with no paging,
 * filtering or mapping applied here.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.CollectionsRepository
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.interactor.SelectionsContentInteractor

class SelectionsContentInteractorImpl internal constructor(
    private val collectionsRepository: CollectionsRepository,
) : SelectionsContentInteractor {

    override fun getCollections(): Single<List<Selection>> =
        collectionsRepository.getAllCollections()
}
