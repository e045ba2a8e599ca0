package com.garvotix.music.artist.modal.dao

data class ArtistEntity(
    val id : Int,
    val name : String,
    val coverUrl : String?,
    val description: Map<String, String>?,
    val genresName: Map<String, List<String>>?,
    val sysName: String?
){
    constructor(
        id: Int,
        name: String,
        coverUrl: String?
    ):this(id, name, coverUrl, null, null, null)
}
