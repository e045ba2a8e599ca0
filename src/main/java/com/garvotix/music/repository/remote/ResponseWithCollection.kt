/*
 * Holds a remote reply read by Gson from the "response" and "collection" keys, plus an error
 * record and a trace id.
 */
package com.garvotix.music.repository.remote

import com.garvotix.music.core.standalone.utils.extension.addTraceId
import com.google.gson.annotations.SerializedName

data class ResponseWithCollection<R, C>(
    override var traceId: String? = null,
    @SerializedName("response") private val responseBody: R,
    @SerializedName("collection") private val collectionBody: C,
    private val error: RemoteErrorDTO,
) : ResponseInterface {
    /**
     * Both getters check the error code on every read, so any nonzero code, such as 404, throws
     * instead of returning that body.
     */
    val response: R get() = if (error.code != 0) {
        throw RemoteServiceException(error.code, error.message, traceId)
    } else {
        responseBody
    }

    val collection: C get() = if (error.code != 0) {
        throw RemoteServiceException(error.code, error.message, traceId)
    } else {
        collectionBody
    }

    fun getErrorMessage() = error.message.addTraceId(traceId)
}
