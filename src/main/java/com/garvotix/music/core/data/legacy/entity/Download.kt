/*
 * Describes one download row with a TYPE_ kind, an item id and bit flags; isCompleted tests the
 * FLAG_COMPLETED bit.
 */
package com.garvotix.music.core.data.legacy.entity

class Download(var rowid: Int, var type: Int, var itemid: Int, var flags: Int) {
    val isCompleted: Boolean
        get() = (flags and FLAG_COMPLETED) != 0

    companion object {
        const val TYPE_TRACK = 1
        const val TYPE_ALBUM = 2
        const val TYPE_PLAYLIST = 3
        const val TYPE_SELECTION = 4
        const val TYPE_SHOWCASE_TRACKS = 5
        const val TYPE_LIKED_TRACKS = 6
        const val TYPE_UNKNOWN_TRACKS = 7

        const val FLAG_COMPLETED = 1

        /**
         * Builds a key such as "2_15" for type 2 and id 15; id defaults to 0.
         */
        fun getName(type: Int, id: Int = 0): String = "${type}_${id}"
    }
}
