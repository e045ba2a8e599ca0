/*
 * Gson-mapped data for a set of artists and albums, where each album refers to its artists by id
 * through artistIds.
 */
package com.garvotix.music.artist.modal.api

import com.google.gson.annotations.SerializedName

data class ArtistAlbumsDto(
    val artists: List<Artist>?,
    val albums: List<Album>?,
    val pages: Int,
) {

    data class Album(
        val id: Int,
        val name: String,
        val coverUrl: String?,
        val artistIds: List<Int>?,
        val releaseYear: String?,
        val sysName: String?,
    )

    data class Artist(
        val id: Int,
        val name: String,
        @SerializedName("sys_name")
        val sysName: String,
    )
}
