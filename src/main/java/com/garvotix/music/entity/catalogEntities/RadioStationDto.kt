/*
 * Holds one radio station's fields, each nullable, so an absent value stays null.
 */
package com.garvotix.music.entity.catalogEntities

data class RadioStationDto(
    val id: Int?,
    val name: String?,
    val streamLink: String?,
    val coverUrl: String?,
    val description: String?,
    val sysName: String?
)
