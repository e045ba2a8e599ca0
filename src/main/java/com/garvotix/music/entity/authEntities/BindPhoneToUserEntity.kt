/*
 * Holds a phone-binding reply: an error block plus a nullable response, whose result carries the
 * phone and partner id.
 */
package com.garvotix.music.entity.authEntities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BindPhoneToUserEntity(
    val error: Error,
    val response: Response?
) : Serializable {
    data class Error(
        val code: Int,
        val message: String
    ) : Serializable

    data class Response(
        val result: Result
    ) : Serializable

    data class Result(
        val phone: String,
        @SerializedName("partner_id")
        val partnerId: String
    )
}
