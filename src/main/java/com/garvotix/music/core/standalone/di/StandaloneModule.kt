/*
 * Exposes a single Koin module, built by running StandaloneModuleModuleClosure as its declaration.
 */
package com.garvotix.music.core.standalone.di

import org.koin.core.module.Module
import org.koin.dsl.module

object StandaloneModule {
    val module: Module = module(moduleDeclaration = StandaloneModuleModuleClosure)
}
