package com.garvotix.music.core.data

/** The outcome of an API call as the screens see it. */
enum class ApiResultCode {
    UNDEFINED,
    SUCCESS,
    BD_SUCCESS,
    SERVER_ERROR,
    /**
     * NOT_AUTHORIZED lets a screen tell a sign-in failure apart from SERVER_ERROR.
     */
    NOT_AUTHORIZED,
}
