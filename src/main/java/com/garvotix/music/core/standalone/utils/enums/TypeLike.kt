/*
 * Likeable content kinds, each carrying its lowercase string in `type`, with the same values as
 * TypeDownload.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class TypeLike(val type: String) {
    TRACK("track"),
    ALBUM("album"),
    ARTIST("artist"),
    SELECTION("selection"),
    PLAYLIST("playlist")
}
