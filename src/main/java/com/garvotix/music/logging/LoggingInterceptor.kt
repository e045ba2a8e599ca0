/*
 * Logs chosen HTTP exchanges. After the request proceeds, the response body is copied and parsed
 * as JSON. The call is written to the logger only when its path is in RemoteConfig.urlsForLogging.
 */
package com.garvotix.music.logging

import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.logging.logger.ILogger
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class LoggingInterceptor(private val logger: ILogger) : Interceptor, KoinComponent {

    override fun intercept(chain: Interceptor.Chain): Response {
        val reqWithLoggedHeaders = chain.request()
        val response = chain.proceed(reqWithLoggedHeaders)
        var json: JSONObject? = null
        try {
            // peekBody copies the body without consuming it, so callers can still read it; a
            // non-JSON body goes to the catch and leaves json null.
            json = JSONObject(response.peekBody(Long.MAX_VALUE).string())
        } catch (e: Exception) {
            logError(e)
        }

        // path relative to the host, without the query part
        val urlPath = response.request.url.toString()
            .substringBefore("?")
            .replace("?", "")
            .replace("https://${response.request.url.host}/", "")

        if (urlPath in RemoteConfig.urlsForLogging) {
            logger.debug(
                "${response.request.method} ${response.request.url} ${response.request.body}\n ${response.code} ${response.message} ${
                    json?.toString(2)
                }"
            )
        }

        return response
    }
}
