package com.garvotix.music.logging

import com.garvotix.music.logging.logger.ILogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.java.KoinJavaComponent

/** Writes [throwable] to the app's log and records it in Crashlytics. */
fun logError(throwable: Throwable) {
    runCatching { KoinJavaComponent.get<ILogger>(ILogger::class.java).error(throwable) }
    runCatching { FirebaseCrashlytics.getInstance().recordException(throwable) }
}

/** The same as [logError], called on the error. */
@JvmName("logErrorOf")
fun Throwable.logError() = logError(this)
