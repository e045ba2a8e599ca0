/*
 * Holds an album with its artists and tracks, supplies the text, link and id used for sharing, and
 * flattens itself into an Android Parcel. writeToParcel and the CREATOR companion must handle
 * fields in the same order, with nested artists and tracks passed to their own parcel code, so a
 * field added on one side must be added at the same position on the other.
 */
package com.garvotix.music.album.model

import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.track.model.Track

data class Album(
    val id: Int,
    val name: String,
    val coverUrl: String?,
    val releaseYear: String,
    val sysName: String?,
    val artists: List<Artist>?,
    val tracks: List<Track>
) : Parcelable, IShare {

    /**
     * Builds an album with null artists and an empty track list, for callers that only have the
     * summary fields.
     */
    constructor(
        id: Int, name: String, releaseYear: String, sysName: String?, coverUrl: String?
    ) : this(id, name, coverUrl, releaseYear, sysName, null, listOf())

    override fun getSharingText(): String = name
    override fun getShareLink(): String = FlavorConstants.webSite() + "/detail/${sysName}/"
    override fun getShareId(): Int = id

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(name)
            writeString(coverUrl)
            writeString(releaseYear)
            writeString(sysName)
            // Writes a 1/0 presence flag before the artist count so a null list and an empty list
            // stay distinct; an empty list writes 1 then 0.
            artists?.let {
                writeInt(1)
                writeInt(it.size)
                for (artist in it) {
                    artist.writeToParcel(parcel, flags)
                }
            } ?: writeInt(0)

            // The track list is not nullable, so only its count precedes the tracks.
            writeInt(tracks.size)
            for (track in tracks) {
                track.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album {
            with(parcel) {
                val id = readInt()
                val name = readString()!!
                val cover_url = readString()
                val releaseYear = readString()!!
                val sysName = readString()
                // Flag 0 restores null; any other value reads a count and then that many artists,
                // so an empty list comes back empty rather than null.
                val artists = when (readInt()) {
                    0 -> null
                    else -> {
                        val artistSize = readInt()
                        val artists = mutableListOf<Artist>()
                        for (i in 0 until artistSize) {
                            artists.add(Artist.CREATOR.createFromParcel(this))
                        }
                        artists
                    }
                }
                val trackSize = readInt()
                val tracks = mutableListOf<Track>()
                for (i in 0 until trackSize) {
                    tracks.add(Track.CREATOR.createFromParcel(this))
                }
                return Album(
                    id, name, cover_url, releaseYear, sysName, artists, tracks
                )
            }
        }

        override fun newArray(size: Int): Array<Album?> {
            return arrayOfNulls(size)
        }
    }


}
