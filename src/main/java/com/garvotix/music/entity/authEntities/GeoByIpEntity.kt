/*
 * Models a lookup reply with nullable error and response parts; the response nests a nullable
 * Country with name and code.
 */
package com.garvotix.music.entity.authEntities

data class GeoByIpEntity (
    val error: Error?,
    val response: Response?
){
    data class Error(
        val code: Int,
        val message: String
    )

    data class Response(
        val country: Country?
    )
    data class Country(
        val name: String,
        val code: String
    )
}
