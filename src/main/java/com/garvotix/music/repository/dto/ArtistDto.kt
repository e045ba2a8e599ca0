/*
 * Holds one artist record that may arrive with camelCase or snake_case field names and a plain or
 * locale-keyed name; its getters reduce these to non-null strings.
 */
package com.garvotix.music.repository.dto

import com.garvotix.music.core.util.Locale

data class ArtistDto(
    val id: Int,
    val description: Map<String, String>?,
    val genresName: Map<String, List<String>>?,
    val isUserLikes: Boolean?,
    private val name: Any?,
    private val sysName: String?,
    private val sys_name: String?,
    private val coverUrl: String?,
    private val cover_url: String?,
) {

    /**
     * Builds an artist from id and name only; cover and system name then read empty.
     */
    constructor(
        id: Int,
        name: Any?,
    ) : this(
        id = id,
        name = name,
        sysName = null,
        coverUrl = null,
        description = null,
        genresName = null,
        isUserLikes = null,
        sys_name = null,
        cover_url = null,
    )

    /**
     * camelCase takes precedence over snake_case.
     */
    fun getCoverUrl(): String = coverUrl ?: cover_url ?: ""
    fun getSysName(): String = sysName ?: sys_name ?: ""
    fun getName(): String {
        return when (name) {
            is String -> name           // plain name
            is Map<*, *> -> {           // names keyed by locale code
                // A map lacking the current code, or holding a non-string there, yields an empty
                // name.
                val code = Locale.currentCode
                name[code] as? String ?: ""
            }
            else -> ""
        }
    }
}
