/*
 * Holds one user playlist as Gson reads it from JSON. SerializedName maps the snake_case keys, and
 * the nullable counts and ids may be absent.
 */
package com.garvotix.music.entity.userPlaylistEntities

import com.google.gson.annotations.SerializedName

data class UserPlaylistApiEntity(
    val id: Int,
    val position: Int?,
    val title: String = "",
    val subtitle: String? = "",
    @SerializedName("is_public")
    val isPublic: Boolean,
    @SerializedName("item_count")
    val itemCount: Int?,
    @SerializedName("partner_id")
    val partnerId: Int?,
    val guid: String?,
    @SerializedName("playlist_content_type_id")
    val playlistContentTypeId: Int?
)
