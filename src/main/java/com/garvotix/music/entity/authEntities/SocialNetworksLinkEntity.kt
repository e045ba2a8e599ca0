/*
 * Models a response carrying an optional collection, a result whose only field is a VK link, and
 * an error.
 */
package com.garvotix.music.entity.authEntities

import java.io.Serializable

data class SocialNetworksLinkEntity(
    val collection: List<Any>?,
    val response: Response?,
    val error: Error
) : Serializable {
    data class Response(
        val result: SocialNetworks
    ) : Serializable

    data class Error(
        val code: Int,
        val message: String
    ) : Serializable

    data class SocialNetworks(
        val vkontakte: String?
    )

    /**
     * Pairs a network name and URL with an integer image id.
     */
    data class SocialNetworkLink(
        val name: String,
        val url: String,
        val imageId: Int,
    )
}
