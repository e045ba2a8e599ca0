/*
 * Registers with Koin a single shared AppEntitiesMapperImpl, built with an injected dependency, as
 * the AppEntitiesMapperApi.
 */
package com.garvotix.music.app_entities.di

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.app_entities.mappers.impl.AppEntitiesMapperImpl

import org.koin.dsl.module

object AppEntitiesModule {

    val module = module {
        single<AppEntitiesMapperApi> { AppEntitiesMapperImpl(get()) }
    }
}
