/*
 * Artist holds one artist's profile with optional description, genres, tracks and albums, flattens
 * itself into an Android Parcel and rebuilds from one, and supplies share text, link and id
 * through IShare. writeToParcel writes the fields in a fixed order, and each nullable collection
 * is preceded by a 1 or 0 presence flag and then its size. CREATOR.createFromParcel reads the
 * values back in that same order, so both methods must be changed together.
 */
package com.garvotix.music.artist.modal

import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.album.model.Album
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.track.model.Track

data class Artist(
    val id: Int,
    val name: String,
    val coverUrl: String?,
    val description: Map<String, String>?,
    val genresName: Map<String, List<String>>?,
    val tracks: List<Track>?,
    val sysName: String?,
    val albums: List<Album>?,
) : Parcelable, IShare {
    /**
     * Builds a lightweight artist where every optional field is null, so each collection is
     * parceled as a single 0 flag.
     */
    constructor(id: Int, name: String, coverUrl: String?) : this(
        id,
        name,
        coverUrl,
        description = null,
        genresName = null,
        tracks = null,
        sysName = null,
        albums = null,
    )

    override fun getSharingText(): String = name

    /**
     * The link is the flavor's web site followed by a people path that embeds sysName.
     */
    override fun getShareLink(): String = FlavorConstants.webSite() + "/people/$sysName/"

    override fun getShareId(): Int = id

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(coverUrl)

        // A two-entry map writes 1, 2, key1, value1, key2, value2, which is exactly the sequence
        // the description branch of createFromParcel consumes.
        description?.run {
            dest.writeInt(1)
            dest.writeInt(description.size)

            description.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        } ?: run {
            dest.writeInt(0)
        }

        genresName?.run {
            dest.writeInt(1)
            dest.writeInt(genresName.size)

            genresName.forEach { (key, value) ->
                dest.writeString(key)
                // Each genre list is written with writeStringList and read back with
                // createStringArrayList.
                dest.writeStringList(value)
            }
        } ?: run {
            dest.writeInt(0)
        }
        tracks?.run {
            dest.writeInt(1)
            dest.writeInt(tracks.size)
            tracks.forEach {
                // Each Track writes its fields inline into this same parcel, so the reader must
                // call Track.CREATOR at this exact position.
                it.writeToParcel(dest, flags)
            }
        } ?: run {
            dest.writeInt(0)
        }

        // sysName sits between tracks and albums, and the reader expects it in that same place.
        dest.writeString(sysName)

        albums?.run {
            dest.writeInt(1)
            dest.writeInt(albums.size)
            albums.forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: run {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Artist> {
        /**
         * Any change in read order shifts every later value, because the parcel is consumed
         * strictly in sequence.
         */
        override fun createFromParcel(parcel: Parcel): Artist {
            return Artist(
                id = parcel.readInt(),
                name = parcel.readString()!!,
                coverUrl = parcel.readString(),
                description = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val descriptionMap = LinkedHashMap<String, String>(size)
                    for (f in 0 until size)
                        // A null key or value becomes an empty string, so repeated null keys
                        // overwrite one another; LinkedHashMap keeps the written order.
                        descriptionMap[parcel.readString() ?: ""] = parcel.readString() ?: ""
                    descriptionMap
                },
                genresName = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val genres = LinkedHashMap<String, List<String>>(size)
                    for (f in 0 until size) {
                        // A missing list is replaced by an empty list rather than null.
                        genres[parcel.readString() ?: ""] = parcel.createStringArrayList() ?: emptyList()
                    }
                    genres
                },
                tracks = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val tracks = ArrayList<Track>(size)
                    for (f in 0 until size) {
                        tracks.add(Track.CREATOR.createFromParcel(parcel))
                    }
                    tracks
                },
                sysName = parcel.readString(),
                albums = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val albums = ArrayList<Album>(size)
                    for (f in 0 until size)
                        // Each Album reads its own bytes, and Album.CREATOR must consume exactly
                        // what Album.writeToParcel wrote.
                        albums.add(Album.CREATOR.createFromParcel(parcel))

                    albums
                }
            )
        }

        override fun newArray(size: Int): Array<Artist?> {
            return arrayOfNulls(size)
        }
    }
}
