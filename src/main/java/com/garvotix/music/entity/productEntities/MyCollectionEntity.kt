/*
 * Models four kinds of collection item as one closed family of data classes that Gson can map.
 * Each kind carries its own id, so callers can hold any item as the parent type and branch on its
 * kind with an exhaustive when.
 */
package com.garvotix.music.entity.productEntities

import com.google.gson.annotations.SerializedName

sealed class MyCollectionEntity {
    /**
     * Each subclass supplies this through its constructor, so code holding only the parent type
     * can still read an id.
     */
    abstract val id: Int

    data class Selection(
        override val id: Int,
        val sysName: String?,
        val name: Map<String, String>,
        val coverUrl: String?
    ) : MyCollectionEntity()

    data class Album(
        override val id: Int,
        val sysName: String?,
        val name: String,
        val year: Int?,
        val coverUrl: String?,
        val artists: Map<Int, String>?
    ) : MyCollectionEntity()

    data class Artist(
        override val id: Int,
        val sysName: String?,
        val name: String,
        val coverUrl: String?,
        val description: Map<String, String>?
    ) : MyCollectionEntity()

    /**
     * Gson reads and writes the file type under the JSON key "type"; every other field uses its
     * own property name.
     */
    data class Track(
        override val id: Int,
        val sysName: String?,
        val name: String,
        val albumId: Int?,
        val artists: Map<Int, String>?,
        val coverUrl: String?,
        @SerializedName("type") val trackFileType: String?,
        val movement: Int?,
        val isNew: Boolean?,
        val isTop: Boolean?,
        val hasLyric: Boolean?,
        val isLike: Boolean?
    ) : MyCollectionEntity()
}
