/*
 * Supplies the list of all flows by returning the repository's Single directly, with no caching,
 * mapping or error handling.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.FlowsRepository
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.interactor.FlowsContentInteractor

class FlowsContentInteractorImpl(
    private val repository: FlowsRepository
) : FlowsContentInteractor {

    override fun getFlows(): Single<List<Flow>> {
        return repository.getAllFlows()
    }

}
