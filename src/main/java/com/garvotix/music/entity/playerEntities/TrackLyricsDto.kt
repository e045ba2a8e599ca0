/*
 * Track lyrics; Gson fills trackId from the track_id key, and both fields may be null.
 */
package com.garvotix.music.entity.playerEntities

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TrackLyricsDto(
    @SerializedName("track_id") val trackId: Int?,
    val lyrics: String?
)
