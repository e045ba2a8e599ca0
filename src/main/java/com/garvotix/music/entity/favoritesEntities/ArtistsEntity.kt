/*
 * Models a payload of favourite artists: an error part that can't be null, plus response and
 * collection parts that may be missing, with every Artist field nullable.
 */
package com.garvotix.music.entity.favoritesEntities

data class ArtistsEntity(
    val error: Error,
    val response: Response?,
    val collection: Collection?
){
    data class Artist(
        val id: Int?,
        val name: String?,
        val dir: String?,
        val typeName: String?,
        val productCount: String?,
        val productChildCount: String?,
        val genres: List<String>?,
        val cover_file: String?,
        val coverUrl: String?,
        val isUserLikes: Boolean?,
        val description: String?,
        val genreIds: List<Int>?
    )

    /**
     * Maps string keys to Artist records under the name people.
     */
    data class Collection(
        val people: Map<String, Artist>?
    )

    /**
     * Inside ArtistsEntity the name Error means this nested type, not the top-level Error of the
     * same shape.
     */
    data class Error(
        val code: Int,
        val message: String
    )

    data class People(
        val artists: Map<String, Artist>?
    )

    /**
     * Genre ids are held here as strings, while Artist.genreIds holds integers.
     */
    data class Response(
        val genreId: List<String>?,
        val peopleId: List<String>?
    )
}
