/*
 * Downloadable content kinds, each carrying its lowercase string in `type`.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class TypeDownload(val type: String) {
    TRACK("track"),
    ALBUM("album"),
    ARTIST("artist"),
    SELECTION("selection"),
    PLAYLIST("playlist")
}
