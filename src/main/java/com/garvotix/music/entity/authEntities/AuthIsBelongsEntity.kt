/*
 * Same error-or-response shape as AuthEntity, but inner fields are non-null and a result carries a
 * partnerId.
 */
package com.garvotix.music.entity.authEntities

data class AuthIsBelongsEntity(
    val error: Error?,
    val response: Response?
) {
    data class Error(
        val code: Int,
        val message: String
    )

    data class Response(
        val result: Boolean,
        val partnerId: String
    )
}
