/*
 * Stores one artist as a row in the Room table named artist, keyed by its integer id.
 */
package com.garvotix.music.artist.modal.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "artist")
data class ArtistEntity(
    @PrimaryKey val id: Int,
    val name : String,
    val coverUrl : String?,
    val description: Map<String, String>?,
    val genresName: Map<String, List<String>>?,
    val sysName: String?
){
    /**
     * Builds a row from id, name and cover only, leaving description, genresName and sysName null.
     */
    constructor(
        id: Int,
        name: String,
        coverUrl: String?
    ):this(id, name, coverUrl, null, null, null)
}
