/*
 * Models a Gson-parsed reply holding a required error and a nullable response, whose nested result
 * carries three token strings.
 */
package com.garvotix.music.entity.authEntities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TokenByGuidEntity (val error: Error, val response: Response?) : Serializable {
    data class Error (val code: Int, val message: String) : Serializable
    data class Response (val result: Result) : Serializable
    /**
     * The annotations map snake_case JSON keys onto these camelCase properties.
     */
    data class Result (

        @SerializedName("token_jwt")
        val tokenJwt: String,

        @SerializedName("token_refresh")
        val tokenRefresh: String,

        @SerializedName("token_old")
        val tokenOld: String
    )
}
