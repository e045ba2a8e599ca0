package com.garvotix.music.logging.logger

import java.io.File

/** The app's log: to Logcat and to a log file that can be sent to support. */
interface ILogger {
    fun info(message: String)
    fun debug(message: String)
    fun error(message: String)
    fun error(message: String, error: Throwable)
    fun error(error: Throwable)
    /**
     * This is the log file itself, for sending or attaching.
     */
    fun getFile(): File
}
