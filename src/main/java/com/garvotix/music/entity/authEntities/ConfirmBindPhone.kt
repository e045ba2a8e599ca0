/*
 * Models a phone-binding confirmation reply as a Serializable pair of an error and an optional
 * response with user data.
 */
package com.garvotix.music.entity.authEntities

import java.io.Serializable

class ConfirmBindPhone (
        val error: Error,
        val response: Response?
) : Serializable {

    data class Error(
            val code: Int,
            val message: String
    ) : Serializable

    data class Response (
            val userId : Int,
            val token: String,
            val tokenJWT: String,
            val phone: String,
            val isNewUser: Boolean
    ) : Serializable
}
