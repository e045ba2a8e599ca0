/*
 * Holds one playable track and presents it to the player, sharing and showcase screens through
 * computed properties built from its constructor fields. It also carries a hand-written Parcel
 * format: the secondary constructor must read values in exactly the order that writeToParcel
 * writes them. Each nullable number or flag is stored as a presence int (0 means null and nothing
 * follows) followed by the value. The artist list is stored as a count followed by that many
 * Artist records. isSelected and the two cover colour vars are never written, so they come back as
 * their defaults after unparceling.
 */
package com.garvotix.music.track.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.app_entities.model.IShowCaseElement
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.core.player.IPlayable
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

data class Track(
    override val id: Int,
    val name: String,
    override val cover: String?,
    val artists: List<Artist>,
    val sysName: String,
    val albumId: Int?,
    val isDownloaded: Boolean,
    val movement: Int?,
    val isNew: Boolean?,
    val isTop: Boolean?,
    val hasLyric: Boolean,
    val fileType: TrackFileType?,
    val isLikedTrack: Boolean = false,
    val isSelected: Boolean = false
) : IPlayable, Parcelable, IShare, KoinComponent, IShowCaseElement {
    /**
     * Declared in the body, not the constructor, so it is left out of equals, hashCode, copy and
     * the parcel, and starts null on every new instance.
     */
    override var coverAverageColor: Int? = null
    override var darkDominantCoverColor: Int? = null


    /**
     * Joins artist names with ", ", so artists named "A" and "B" give "A, B"; an empty list gives
     * "".
     */
    val peoplesAsString: String
        get() = if (artists.isEmpty()) "" else artists.joinToString(", ") { it.name }

    override val uri: Uri
        get() = Uri.parse("id://$id")

    override val notificationTitle: String
        get() = peoplesAsString

    override val notificationText: String
        get() = name

    override val isLiked: Boolean
        get() = isLikedTrack

    override fun getSharingText(): String = name

    /**
     * With id 42 this yields the flavor's web site followed by /tracks/42/.
     */
    override fun getShareLink(): String = FlavorConstants.webSite() + "/tracks/${id}/"

    override fun getShareId(): Int = id

    override val showCaseElementName: String
        get() = name

    /**
     * Falls back to "" because the showcase contract needs a non-null URL.
     */
    override val showCaseElementCoverUrl: String
        get() = cover ?: ""

    override val showCaseElementId: Int
        get() = id

    override val stringId: String
        get() = id.toString()

    /**
     * A null check sits ahead of each optional value: 0 gives null, and any other value means the
     * next int holds the data. Reading in any other order, or adding a field on one side only,
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().let { count ->
            ArrayList<Artist>(count).apply { repeat(count) { add(Artist.CREATOR.createFromParcel(parcel)) } }
        },
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) TrackFileType.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(name)
            writeString(cover)
            // The count goes first so the reader knows how many Artist records follow.
            writeInt(artists.size)
            artists.forEach {
                it.writeToParcel(this, flags)
            }
            writeString(sysName)
            // Writes presence flag 0 for null; otherwise writes 1 and then the value.
            albumId.let {
                if(it == null) {
                    writeInt(0)
                }
                else {
                    writeInt(1)
                    writeInt(it)
                }
            }
            writeInt(if (isDownloaded) 1 else 0)

            movement.let {
                if(it == null) {
                    writeInt(0)
                }
                else {
                    writeInt(1)
                    writeInt(it)
                }
            }
            // A nullable Boolean takes two ints: presence, then 1 or 0 for true or false.
            isNew.let {
                if(it == null) {
                    writeInt(0)
                }
                else {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }

            isTop.let {
                if(it == null) {
                    writeInt(0)
                }
                else {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }

            writeInt(if (hasLyric) 1 else 0)

            // TrackFileType writes its constant name after flag 1; null writes only 0.
            if (fileType != null) {
                writeInt(1)
                fileType.writeToParcel(this, flags)
            } else writeInt(0)

            // isLiked returns isLikedTrack, and the reader stores this int back into isLikedTrack.
            writeInt(if (isLiked) 1 else 0)
        }
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives Track a static CREATOR field, which Android's Parcelable
     * lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<Track> {
        override fun createFromParcel(parcel: Parcel) = Track(parcel)

        override fun newArray(size: Int): Array<Track?> = arrayOfNulls(size)
    }
}
