package com.garvotix.music.logging.manager

/** Sends the log file to the server. */
interface ILoggerManager {
    /**
     * Nothing is returned, so callers learn nothing of success or failure.
     */
    fun sendLogs()
}
