/*
 * Genre record; Gson maps the snake_case JSON keys onto the two mutable URL fields.
 */
package com.garvotix.music.entity.favoritesEntities

import com.google.gson.annotations.SerializedName

data class GenresEntity(
    val id: Int,
    val name: String?,

    @SerializedName("cover_url")
    var coverUrl: String?,

    @SerializedName("sample_sound_url")
    var sampleSoundUrl: String?
)
