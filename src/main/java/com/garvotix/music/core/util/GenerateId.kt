package com.garvotix.music.core.util

/** A stable list-item identifier from a string id. */
fun generateId(id: String): Long {
    var hash = 1125899906842597L
    for (c in id) hash = 31 * hash + c.code
    return hash
}
