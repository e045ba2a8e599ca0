/*
 * Playback data for one track: audio URL, colour, covers, preview flag.
 */
package kz.meltetra.music.domain.entity

data class TrackInfo(
    val mp3Url: String,
    val hexColor: String?,
    val coverUrl: String?,
    val bigCoverUrl: String?,
    val preview: Boolean = false
)
