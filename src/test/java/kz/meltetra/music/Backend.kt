/*
 * Runs a Python backend process around each test that uses this rule. before() reads the server's
 * first stdout line to learn the base URL and puts it in a system property for the app. A daemon
 * thread then queues every SMS line as a (number, code) pair, which lastCode() takes off. post()
 * and get() call the server's test endpoints over HTTP. after() clears the property and destroys
 * the process.
 */
package kz.meltetra.music

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource

/** Runs stubs/backend/server.py on a free port for one test, points the app at it and reads the SMS codes it prints. */
class Backend : ExternalResource() {
    lateinit var url: String
    private lateinit var process: Process
    private val codes = LinkedBlockingQueue<Pair<String, String>>()

    override fun before() {
        process = ProcessBuilder("python3", "stubs/backend/server.py")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        val output = process.inputStream.bufferedReader()
        // Blocks until the server prints its first line. The text after the listening banner
        // becomes the base URL that post() and get() append paths to.
        url = output.readLine().substringAfter("backend listening on ")
        // Keeps reading the rest of stdout after before() returns, so the server's pipe is
        // drained.
        thread(isDaemon = true) {
            output.forEachLine { line ->
                Regex("SMS to (\\d+): code (\\d+)").find(line)?.let { codes.put(it.groupValues[1] to it.groupValues[2]) }
            }
        }
        System.setProperty("meltetra.backend", url)
    }

    override fun after() {
        System.clearProperty("meltetra.backend")
        process.destroy()
    }

    /**
     * Takes codes in arrival order, dropping those for other numbers, and waits up to 10 seconds
     * for each; a timeout throws. A consumed code is gone, so a second call needs a second SMS
     * line.
     */
    fun lastCode(msisdn: String): String =
        generateSequence { codes.poll(10, TimeUnit.SECONDS) ?: error("no SMS to $msisdn") }.first { it.first == msisdn }.second

    /** The stand-in's test endpoints: test/subscription, test/expire-tokens, test/version, test/fail and (get) test/state. */
    fun post(path: String) {
        val request = Request.Builder().url(url + path).post(ByteArray(0).toRequestBody()).build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "$path: ${it.code}" } }
    }

    fun get(path: String): String =
        OkHttpClient().newCall(Request.Builder().url(url + path).build()).execute().use { it.body!!.string() }
}
