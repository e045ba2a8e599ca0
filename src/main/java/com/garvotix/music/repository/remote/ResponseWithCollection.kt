package com.garvotix.music.repository.remote

import com.garvotix.music.core.standalone.utils.extension.addTraceId

data class ResponseWithCollection<R, C>(
    override var traceId: String? = null,
    private val response: R,
    private val collection: C,
    private val error: RemoteErrorDTO,
) : ResponseInterface {
    fun getResponse() = if (error.code != 0) {
        throw RemoteServiceException(error.code, error.message, traceId)
    } else {
        response
    }

    fun getCollection() = if (error.code != 0) {
        throw RemoteServiceException(error.code, error.message, traceId)
    } else {
        collection
    }

    fun getErrorMessage() = error.message.addTraceId(traceId)
}
