/*
 * Holds a countries reply as serializable data classes: an error part that is never null, plus a
 * nullable response that lists countries.
 */
package com.garvotix.music.entity.authEntities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CountriesEntity(
    val error: Error,
    val response: Response?
) : Serializable {
    data class Error(
        val code: Int,
        val message: String
    ) : Serializable

    data class Response(
        val result: List<Country>
    ) : Serializable

    /**
     * Gson fills phoneCode from the JSON key phone_code.
     */
    data class Country(
        val lang: String,
        val name: String,
        @SerializedName("phone_code")
        val phoneCode: String
    ) : Serializable
}
