/*
 * Declares a single one-shot loader for the full list of flows.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Flow

interface FlowsContentInteractor {

    fun getFlows(): Single<List<Flow>>
}
