/*
 * Exposes a Koin module whose definitions are not created eagerly at application start.
 */
package com.garvotix.music.repository.di

import org.koin.core.module.Module
import org.koin.dsl.module

object RepositoryModule {
    val module: Module = module(
        createdAtStart = false,
        moduleDeclaration = RepositoryModuleModuleClosure
    )
}
