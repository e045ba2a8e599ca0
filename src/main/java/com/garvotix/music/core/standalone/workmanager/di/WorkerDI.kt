/*
 * Registers one shared InstanceWorkerManager, built from the Koin-provided Context, for injection
 * elsewhere.
 */
package com.garvotix.music.core.standalone.workmanager.di

import android.content.Context
import com.garvotix.music.core.standalone.workmanager.InstanceWorkerManager
import org.koin.dsl.module

object WorkerDI {

    val module = module {
        single {
            InstanceWorkerManager(get<Context>())
        }
    }
}
