/*
 * Carries a track's playback details; the colour and cover fields may be null.
 */
package kz.meltetra.music.data.impl.datasource.entity

data class NetworkTrackInfo(
    val mp3Url: String,
    val hexColor: String?,
    val coverUrl: String?,
    val bigCoverUrl: String?,
)
