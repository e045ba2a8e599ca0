/*
 * Carries a remote error's code and text; the default message is the text with the trace id added,
 * while messageToDisplay returns the text alone.
 */
package com.garvotix.music.repository.remote

import com.garvotix.music.core.standalone.utils.extension.addTraceId

data class RemoteServiceException(
    private val errorCode: Int,
    private val errorMessage: String,
    private val traceId: String?,
    override val message: String? = errorMessage.addTraceId(traceId),
) : RuntimeException(message) {

    fun errorCode() = errorCode

    fun messageWithTraceId() = errorMessage.addTraceId(traceId)

    fun messageToDisplay() = errorMessage
}
