/*
 * Contract that loads all Flow entities in one call as a list.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Flow

interface FlowsRepository {
    fun getAllFlows(): Single<List<Flow>>
}
