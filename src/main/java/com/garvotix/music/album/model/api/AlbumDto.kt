/*
 * Wraps a single album record in an outer object whose only field holds it.
 */
package com.garvotix.music.album.model.api

import androidx.annotation.Keep

@Keep
data class AlbumDto(val album: Album) {
    @Keep
    data class Album(
        val id: Int,
        val name: String,
        val year: String,
        val artists: Map<String, String>?,
        val sysName: String,
        val coverUrl: String?
    )
}
