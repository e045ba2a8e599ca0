/*
 * Writes each message to Logcat and, on a background coroutine, appends it to a file in the app's
 * external files directory, prefixed with a timestamp and user identifiers from Prefs. Before each
 * write the file is deleted if its stored creation time is over a day old, then recreated with a
 * device and user header.
 */
package com.garvotix.music.logging.logger

import android.content.Context
import android.os.Build
import android.util.Log
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.logging.logError
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Logger : ILogger, KoinComponent {

    private val tag = "EnazaLog"
    private val timeFormat = "yyyy/MM/dd hh:mm:ss"
    private val needWriteToFile = true
    private val fileName = "/enazaLogs.txt"
    /**
     * Context and Prefs are injected lazily, but logFile below reads context at construction, so
     * Context must be resolvable when Logger is created.
     */
    private val context: Context by inject()
    private val preferences: Prefs by inject()

    private val logFile: File = File(
        context.getExternalFilesDir(null)?.path + fileName
    )
    private val time: String
        get() = SimpleDateFormat(timeFormat, Locale.US).format(
            Calendar.getInstance().time
        )
    private val baseLog: String
        get() {
            val uid = preferences.uuidToken
            val guid = preferences.user?.userInfo?.guid
            return "$time: uid:$uid, guid:$guid"
        }

    override fun info(message: String) {
        Log.i(tag, message)
        logToFile(message)
    }

    override fun debug(message: String) {
        Log.d(tag, message)
        logToFile(message)
    }

    override fun error(message: String) {
        Log.e(tag, message)
        logToFile(message)
    }

    override fun error(message: String, error: Throwable) {
        Log.e(tag, message, error)
        logToFile(
            message,
            error
        )
    }

    override fun error(error: Throwable) {
        Log.e(tag, "", error)
        logToFile(
            "",
            error
        )
    }

    /**
     * Throws FileNotFoundException until a logged message has created the file.
     */
    override fun getFile(): File {
        if (!logFile.exists()) throw FileNotFoundException()
        return logFile
    }

    private fun logToFile(
        message: String,
        error: Throwable? = null
    ): Job {

        // Each call launches its own job on the IO dispatcher; the caller does not wait, and the
        // public methods ignore the returned Job.
        return CoroutineScope(Dispatchers.IO).launch {
            if (!needWriteToFile) return@launch
            // Cleaning runs before creation so that a file just deleted for age is recreated at
            // once with a fresh creation date and header.
            cleanFileIfNeeded()
            if (!createFileIfNotExists()) return@launch
            writeLog("\n$baseLog, $message")

            error?.let { err -> writeLog("\n$baseLog: ERROR: $err") }
        }
    }

    // Deletes the log file once it is older than a day
    @Synchronized
    private fun cleanFileIfNeeded() {
        // lastModified is 0 when the file does not exist, so there is nothing to delete.
        if (logFile.lastModified() == 0L) return

        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day; a file created 25 hours ago is deleted.
        if (System.currentTimeMillis() - preferences.logFileCreationDate > 1000 * 60 * 60 * 24) cleanFile()
    }

    private fun writeLog(text: String) {
        try {
            logFile.appendText(text)

        } catch (e: IOException) {
            // Deleting after a failed append lets the next call start a new file.
            cleanFile()
        }
    }

    @Synchronized
    private fun cleanFile() {
        if (logFile.lastModified() == 0L) return

        logFile.delete()
    }

    private fun createFileIfNotExists(): Boolean {
        var success = true

        if (!logFile.exists()) {
            // Stored before the file is created; this timestamp, not the file's own times, drives
            // the one-day cleanup.
            preferences.logFileCreationDate = System.currentTimeMillis()

            try {
                logFile.createNewFile()
                appendUserInformationToStartFile()

            } catch (e: IOException) {
                logError(e)
                success = false
            }
        } else {
            success = logFile.canWrite()
        }

        return success
    }

    private fun appendUserInformationToStartFile() {
        logFile.appendText(
            baseLog + " MANUFACTURER -> " + Build.MANUFACTURER + " " + "\n"
        )
        logFile.appendText(
            baseLog + " MODEL -> " + Build.MODEL + " " + "\n"
        )
        logFile.appendText(
            baseLog + " BRAND -> " + Build.BRAND + " " + "\n"
        )
        logFile.appendText(
            baseLog + " SDK_INT -> " + Build.VERSION.SDK_INT + " " + "\n"
        )
        logFile.appendText(
            baseLog + " OS version -> " + System.getProperty("os.version") + " " + "\n"
        )

        val user = preferences.user

        // When a user is stored, it is serialized with Gson and pretty-printed as JSON below the
        // device lines.
        if (user != null) {
            logFile.appendText(
                "\n $baseLog ${JSONObject(Gson().toJson(user)).toString(2)}"
            )
        }
    }
}
