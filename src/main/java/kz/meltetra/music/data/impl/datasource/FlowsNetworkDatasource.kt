/*
 * Declares one call that returns all Flow values for a language as an unpaged list.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Flow

interface FlowsNetworkDatasource {

    fun getAllFlows(lang: String): Single<List<Flow>>
}
