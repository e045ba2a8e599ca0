/*
 * Registers the logging graph in Koin as singletons: one Logger serves as ILogger, and the
 * repository and manager receive their dependencies through get(), so every consumer shares the
 * same instances.
 */
package com.garvotix.music.logging.di

import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.logging.logger.Logger
import com.garvotix.music.logging.manager.ILoggerManager
import com.garvotix.music.logging.manager.LoggerManager
import com.garvotix.music.logging.repository.ILoggerRepository
import com.garvotix.music.logging.repository.LoggerRepository
import com.garvotix.music.logging.repository.remote.LoggerRemoteServiceAPI
import org.koin.dsl.module

object LoggingModule {
    val module = module {
        single<ILogger> {
            Logger()
        }

        single<ILoggerRepository> {
            // The remote service API is built inline rather than registered, so it exists only
            // inside this repository.
            LoggerRepository(
                serviceApi = LoggerRemoteServiceAPI(
                    context = get(),
                    logger = get()
                ),
            )
        }

        single<ILoggerManager> {
            LoggerManager(
                logger = get(),
            )
        }
    }
}
