package com.garvotix.music.repository.remote

/**
 * The error part of the backend's answer: code 0 means success.
 */
data class RemoteErrorDTO(
    val code: Int = 0,
    val message: String = "",
)
