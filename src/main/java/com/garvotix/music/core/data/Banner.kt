package com.garvotix.music.core.data

/** A catalog carousel's banner: a static one drawn from a resource, or one loaded from [cover] and opening [link]. */
data class Banner(
    val type: Type,
    val imageId: Int? = null,
    val cover: String? = null,
    val link: String? = null,
) {
    enum class Type {
        STATIC,
        DYNAMIC,
    }
}
