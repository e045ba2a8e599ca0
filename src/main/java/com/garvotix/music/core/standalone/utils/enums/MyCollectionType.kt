/*
 * Collection kinds, each carrying its lowercase string in `type`.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class MyCollectionType(val type: String) {
    TRACKS("tracks"),
    ALBUMS("albums"),
    ARTISTS("artists"),
    SELECTIONS("selections")
}
