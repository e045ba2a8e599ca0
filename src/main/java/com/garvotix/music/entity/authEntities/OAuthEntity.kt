/*
 * Holds an authentication reply that Gson maps from JSON: an error block, an optional response
 * wrapping the user, and an optional list of untyped items.
 */
package com.garvotix.music.entity.authEntities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OAuthEntity(
    val error: Error,
    val response: Response?,
    val collection: List<Any>?
) : Serializable {
    data class Response(
        val user: User
    ) : Serializable

    /**
     * SerializedName maps snake_case JSON keys onto these fields; isTest arrives as a number,
     * unlike the boolean flags.
     */
    data class User(
        val id: Int,
        val phone: String?,
        val guid: String,
        @SerializedName("partner_id") val partnerId: String,
        val status: Int,
        @SerializedName("is_test") val isTest: Int,
        @SerializedName("is_new") val isNew: Boolean,
        @SerializedName("phone_confirmed") val phoneConfirmed: Boolean,
        @SerializedName("email_confirmed") val emailConfirmed: Boolean,
    )

    data class Error(
        val code: Int,
        val message: String
    ) : Serializable
}
