package com.garvotix.music.repository.remote

import com.garvotix.music.core.standalone.utils.extension.addTraceId
import com.google.gson.annotations.SerializedName

data class ResponseWithCollection<R, C>(
    override var traceId: String? = null,
    @SerializedName("response") private val response_: R,
    @SerializedName("collection") private val collection_: C,
    private val error: RemoteErrorDTO,
) : ResponseInterface {
    fun getResponse() = if (error.code != 0) {
        throw RemoteServiceException(error.code, error.message, traceId)
    } else {
        response_
    }

    fun getCollection() = if (error.code != 0) {
        throw RemoteServiceException(error.code, error.message, traceId)
    } else {
        collection_
    }

    fun getErrorMessage() = error.message.addTraceId(traceId)

    /** [getResponse] and [getCollection] as the properties most callers read. */
    val response: R
        @JvmName("response") get() = getResponse()

    val collection: C
        @JvmName("collection") get() = getCollection()
}
