package com.garvotix.music.repository.dto

import com.garvotix.music.core.util.Locale
import com.google.gson.annotations.SerializedName

data class ArtistDto(
    val id: Int,
    val description: Map<String, String>?,
    val genresName: Map<String, List<String>>?,
    val isUserLikes: Boolean?,
    @SerializedName("name") private val name_: Any?,
    @SerializedName("sysName") private val sysName_: String?,
    private val sys_name: String?,
    @SerializedName("coverUrl") private val coverUrl_: String?,
    private val cover_url: String?,
) {

    constructor(
        id: Int,
        name: Any?,
    ) : this(
        id = id,
        name_ = name,
        sysName_ = null,
        coverUrl_ = null,
        description = null,
        genresName = null,
        isUserLikes = null,
        sys_name = null,
        cover_url = null,
    )

    val coverUrl: String get() = coverUrl_ ?: cover_url ?: ""
    val sysName: String get() = sysName_ ?: sys_name ?: ""
    val name: String get() {
        return when (val name = name_) {
            is String -> name           // plain name
            is Map<*, *> -> {           // names keyed by locale code
                val code = Locale.currentCode
                name[code] as? String ?: ""
            }
            else -> ""
        }
    }
}
