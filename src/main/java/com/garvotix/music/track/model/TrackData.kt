/*
 * Says where a track's audio comes from: a local file or a link.
 */
package com.garvotix.music.track.model

import java.io.File

sealed class TrackData {
    data class TrackFile(val file: File) : TrackData()
    data class TrackUrl(val link: String) : TrackData()
}
