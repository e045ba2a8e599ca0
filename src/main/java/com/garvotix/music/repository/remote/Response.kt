/*
 * Wraps a decoded remote reply with its error record; reading data returns the payload only when
 * the error code is zero, and otherwise throws RemoteServiceException.
 */
package com.garvotix.music.repository.remote

import com.garvotix.music.core.standalone.utils.extension.addTraceId

data class Response<R>(
    override var traceId: String? = null,
    private val response: R,
    private val error: RemoteErrorDTO,
) : ResponseInterface {
    val data: R get() = if (error.code != 0) {
        throw RemoteServiceException(error.code, error.message, traceId)
    } else {
        response
    }

    fun getErrorCode() = error.code

    fun getErrorMessage(): String = error.message.addTraceId(traceId)
}
