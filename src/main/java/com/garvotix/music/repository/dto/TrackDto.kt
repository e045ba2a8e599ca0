/*
 * Holds one track as deserialized by Gson, where cover, album and system name may arrive under
 * either camelCase or snake_case keys, and each getter returns whichever is set, preferring
 * camelCase. The untyped artists field is read by two computed properties, one expecting a list of
 * id/name maps and one an id-to-name map; each returns empty when the shape does not match.
 */
package com.garvotix.music.repository.dto

import com.google.gson.annotations.SerializedName

data class TrackDto(
    val id: Int,
    val name: String?,

    // File type
    @SerializedName("type") val trackFileType: String?,

    // Artists
    val artistIds: List<Int>?,

    // Flags
    val isUserLikes: Boolean?,
    val hasLyric: Boolean?,
    val movement: Int?,
    val isNew: Boolean?,
    val isTop: Boolean?,

    // System name
    private val sys_name: String?,
    private val sysName: String?,

    // Cover
    private val coverUrl: String?,
    private val cover_url: String?,

    // Album
    private val albumId: Int?,
    private val album_id: Int?,

    // Raw artists field
    private val artists: Any?
) {

    fun getAlbumId(): Int? = albumId ?: album_id

    /**
     * When neither key is present this yields an empty string rather than null.
     */
    fun getCoverUrl(): String = coverUrl ?: cover_url ?: ""

    fun getSysName(): String = sysName ?: sys_name ?: ""

    /**
     * Artists parsed from a list of maps with "id" and "name" entries.
     */
    val artistsList: List<ArtistDto>
        get() {
            val rawList = artists as? List<*> ?: return emptyList()
            return rawList.mapNotNull { item ->
                val map = item as? Map<*, *> ?: return@mapNotNull null
                // Casting to Number accepts any numeric type, and toInt truncates, so 7.0 becomes
                // 7.
                val id = map["id"] as? Number
                val name = map["name"] as? String

                // Entries lacking either a numeric id or a string name are dropped rather than
                // failing the whole list.
                if (id != null && name != null) {
                    ArtistDto(
                        id = id.toInt(),
                        name = name
                    )
                } else {
                    null
                }
            }
        }

    /**
     * Artists parsed from a map of id to name; keys may be numbers or numeric strings.
     */
    val artistsMap: Map<Int, String>
        get() {
            val rawMap = artists as? Map<*, *> ?: return emptyMap()
            // A key such as "12" becomes 12, while an unparseable key becomes null and is dropped
            // below; if two keys convert to the same id, the later entry wins.
            return rawMap.mapKeys { entry ->
                when (val key = entry.key) {
                    is Int -> key
                    is String -> key.toIntOrNull()
                    else -> null
                }
            }.mapNotNull { (id, name) ->
                if (id != null && name is String) id to name else null
            }.toMap()
        }
}
