/*
 * Registers the promo feature's Koin singletons: a remote data source built on ServiceApi, and a
 * repository that combines that source with the shared entity mapper.
 */
package com.garvotix.music.promo.di

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.promo.repository.IPromoRepository
import com.garvotix.music.promo.repository.PromoRepository
import com.garvotix.music.promo.repository.remote.IPromoRemoteDataSource
import com.garvotix.music.promo.repository.remote.PromoRemoteDataSource
import com.garvotix.music.service.api.ServiceApi
import org.koin.dsl.module

object PromoModule {
    val module = module {

        single<IPromoRemoteDataSource> {
            PromoRemoteDataSource(get<ServiceApi>())
        }

        // Resolving this needs an AppEntitiesMapperApi binding from another loaded module, or Koin
        // fails when the repository is first requested.
        single<IPromoRepository> {
            PromoRepository(get<IPromoRemoteDataSource>(), get<AppEntitiesMapperApi>())
        }
    }
}
