/*
 * Says which track changed and whether the change was an addition.
 */
package kz.meltetra.music.domain.entity

data class TrackChangedInfo(
    val trackId: String,
    val added: Boolean
)
