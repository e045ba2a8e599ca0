/*
 * Models a nested token response whose result and session may each be null, so callers must check
 * both levels before reading tokens.
 */
package com.garvotix.music.entity.tokenEntities

import com.google.gson.annotations.SerializedName

data class UpdateTokenEntity(
    val result: Result?
) {
    data class Result(
        val session: Session?
    ) {
        /**
         * SerializedName maps the snake_case JSON keys onto these camelCase properties when Gson
         * reads them.
         */
        data class Session(
            @SerializedName("token_refresh") val tokenRefresh: String,
            @SerializedName("token_jwt") val tokenJwt: String,
            @SerializedName("token_old") val tokenOld: String
        )
    }
}
