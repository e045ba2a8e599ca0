/*
 * Content kinds, each carrying a fixed numeric type id.
 */
package com.garvotix.music.analytics.type

enum class ContentType(val typeId: Int) {
    ARTIST(1), ALBUM(2), TRACK(3), SELECTION(4), PLAYLIST(5)
}
