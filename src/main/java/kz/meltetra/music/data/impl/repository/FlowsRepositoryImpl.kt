/*
 * Fetches all flows in the user's current language. The language Single is resolved first and its
 * value is passed to the network datasource, so a failure to get the language fails the whole
 * request.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.FlowsNetworkDatasource
import kz.meltetra.music.data.repository.FlowsRepository
import kz.meltetra.music.data.repository.LanguageRepository
import kz.meltetra.music.domain.entity.Flow

class FlowsRepositoryImpl(
    private val languageRepository: LanguageRepository,
    private val networkDatasource: FlowsNetworkDatasource
) : FlowsRepository {

    override fun getAllFlows(): Single<List<Flow>> {
        return languageRepository.getCurrentLanguage()
            .flatMap(networkDatasource::getAllFlows)
    }

}
