/*
 * Sends each message to Android logcat at a matching level and also appends it, with a timestamp,
 * to a text file at the root of external storage. Warning, info and error entries get a prefix on
 * the file tag only.
 */
package com.garvotix.music.core.util

import android.os.Environment
import android.util.Log
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Calendar

object Logger {
    private const val fileName = "/ACME_logs.txt"
    private val file = File(Environment.getExternalStorageDirectory().path + fileName)

    /**
     * Returns true if the file was just created, or if it already exists and is writable;
     * logToFile writes nothing when this is false.
     */
    private fun createFileIfNotExists() = if (!file.exists()) file.createNewFile() else file.canWrite()


    fun log(tag: String, message: String) {
        Log.d(tag, message)
        logToFile(tag, message)
    }

    fun logWarning(tag: String, message: String) {
        Log.w(tag, message)
        logToFile("Warning: $tag", message)
    }

    fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
        logToFile("Info: $tag", message)
    }

    fun logError(tag: String, message: String) {
        Log.e(tag, message)
        logToFile("ERROR: $tag", message)
    }

    /**
     * The stack trace is printed into a StringWriter so the whole trace joins the message as one
     * string for both logcat and the file.
     */
    fun logException(tag: String, message: String, exception: Exception) {
        val writer = StringWriter()
        exception.printStackTrace(PrintWriter(writer))
        Log.e(tag, "$message $writer")
        logToFile("ERROR: $tag", "$message $writer")
    }

    private fun logToFile(tag: String, message: String) {
        try {
            if(createFileIfNotExists()) {
                val date = SimpleDateFormat("yyyy/MM/dd hh:mm:ss")
                // Each entry starts on a new line as "date: tag: message" and is followed by a
                // dashed separator line.
                file.appendText("\n${date.format(Calendar.getInstance().time)}: $tag: $message")
                file.appendText("\n------------------------------------------")
            }
        } catch (e: IOException) {
            Log.w("Logger", "Could not write log file: ${e.message}")
        }
    }
}
