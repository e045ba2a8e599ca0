/*
 * Wraps a single flag that may be null when no result is given.
 */
package com.garvotix.music.entity.commonEntities

data class BooleanResult(
    val result: Boolean?
)
