/*
 * Describes the JSON shape of a search reply for Gson: a response with optional album, artist and
 * track lists, plus an errors block. Snake_case keys are bound to camelCase properties through
 * @SerializedName, and the artist and track lists reuse ArtistDto and TrackDto.
 */
package com.garvotix.music.entity.searchEntities

import com.garvotix.music.repository.dto.ArtistDto
import com.garvotix.music.repository.dto.TrackDto
import com.google.gson.annotations.SerializedName

data class SearchEntity(
    val response: Response,
    val errors: Errors
) {
    /**
     * All three lists are nullable, so a reply without a section leaves that property null rather
     * than empty, and callers must check each one.
     */
    data class Response(
        val albums: List<Album>?,
        val artists: List<ArtistDto>?,
        val tracks: List<TrackDto>?
    ) {
        data class Album(
            val id: Int,
            val name: String,
            @SerializedName("sys_name") val sysName: String,
            @SerializedName("cover_url") val coverUrl: String?,
            @SerializedName("release_year") val releaseYear: String,
            val artists: List<AlbumArtist>?
        ) {
            data class AlbumArtist(
                val id: Int,
                val name: String
            )
        }
        data class Artist(
            val id: Int,
            val name: String,
            @SerializedName("sys_name") val sysName: String,
            @SerializedName("cover_url") val coverUrl: String?
        )
        data class Track(
            val id: Int,
            val name: String,
            @SerializedName("sys_name") val sysName: String,
            @SerializedName("cover_url") val coverUrl: String?,
            @SerializedName("album_id") val albumId: Int,
            val artists: List<TrackArtist>?
        ) {
            data class TrackArtist(
                val id: Int,
                val name: String
            )
        }
    }
    /**
     * Messages are typed as List<*>, so an element's type is only known after a cast.
     */
    data class Errors(
        val messages: List<*>?
    )
}
