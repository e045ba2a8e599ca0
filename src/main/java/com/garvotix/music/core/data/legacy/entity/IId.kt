package com.garvotix.music.core.data.legacy.entity

/** An entity with the API's id. */
interface IId {
    val id: Int
}
