/*
 * Copies the X-Trace-Id response header into both the JSON body and the status message of each
 * response. The body is tried against ResponseWithCollection first, then Response. The first class
 * that Gson can parse and re-serialize supplies the new body; if neither works, the original body
 * passes through. Either way, addTraceId puts the trace id into the message.
 */
package com.garvotix.music.service.impl

import com.garvotix.music.core.standalone.utils.extension.addTraceId
import com.garvotix.music.repository.remote.Response
import com.garvotix.music.repository.remote.ResponseInterface
import com.garvotix.music.repository.remote.ResponseWithCollection
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.closeQuietly

class TraceIdInterceptor : Interceptor {

    /**
     * Order matters: the first class that parses wins, so the collection variant is tried before
     * the plain one.
     */
    private val responseClassesList: List<Class<out ResponseInterface>> =
        listOf(ResponseWithCollection::class.java, Response::class.java)

    private val gson = Gson()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val response = chain.proceed(chain.request())

        var specificResponse: okhttp3.Response? = null

        for (clazz in responseClassesList) {
            // Each attempt peeks a fresh copy of the body, so failed attempts leave the original
            // readable.
            specificResponse = getModifiedResponse(clazz, response)
            if (specificResponse != null) {
                break
            }
        }
        val modifiedResponse = specificResponse
        // Falls back to the untouched response when no class parsed.
        specificResponse = specificResponse ?: response

        val resultingResponse = specificResponse.newBuilder()
            .message(specificResponse.message.addTraceId(getTraceId(specificResponse))).build()

        // The original body is still in use when no modified response was built
        if (modifiedResponse != null) {
            modifiedResponse.closeQuietly()
            response.closeQuietly()
        }

        return resultingResponse
    }

    private fun getModifiedResponse(
        responseClass: Class<out ResponseInterface>, response: okhttp3.Response
    ): okhttp3.Response? {
        var responseObj: ResponseInterface?
        val responseAsString = response.peekBody(Long.MAX_VALUE).string()

        var updatedResponse: okhttp3.Response? = null
        try {
            responseObj = gson.fromJson(responseAsString, responseClass)
            // A missing header stores a null traceId.
            responseObj.traceId = getTraceId(response)
            val updatedResponseString = gson.toJson(responseObj, responseClass)

            updatedResponse = response.newBuilder()
                .body(updatedResponseString.toResponseBody(null)).build()

        } catch (e: Exception) {
            // Any parse or serialization failure yields null and moves on to the next class; an
            // empty body makes fromJson return null, so the traceId assignment throws and lands
            // here too.
            e.printStackTrace()
        }

        return updatedResponse
    }

    private fun getTraceId(response: okhttp3.Response): String? {
        return response.headers["X-Trace-Id"]
    }
}
