/*
 * Holds a user playlist's fields and tracks, exposes its id, web link and title for sharing, and
 * converts it to and from an Android Parcel. writeToParcel and createFromParcel must match each
 * other's order exactly. Each nullable Int travels as a 0/1 presence flag, followed by the value
 * only when it is present, and tracks travel as a count followed by each Track's own parcel form.
 */
package com.garvotix.music.app_entities

import android.os.Parcel
import android.os.Parcelable

import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.track.model.Track

data class UserPlaylist(
            val id: Int,
            val position: Int? = null,
            val title: String = "",
            val subtitle: String? = "",
            val isPublic: Boolean = false,
            val itemCount: Int? = null,
            val partnerId: Int? = null,
            val guid: String? = null,
            val playlistContentTypeId: Int? = null,
            val tracks: List<Track>
) : Parcelable, IShare {

    override fun getShareId(): Int = this.id

    /**
     * For id 42 this yields the flavor's website followed by /collections/playlists/42.
     */
    override fun getShareLink(): String {
        return "${FlavorConstants.webSite()}/collections/playlists/${this.id}"
    }

    override fun getSharingText(): String {
        return title
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Position 5 writes 1 then 5, while null writes only 0, so the reader checks the flag
        // before reading a value.
        if (position == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(position)
        }
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeInt(if (isPublic) 1 else 0)
        if (itemCount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(itemCount)
        }
        if (partnerId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(partnerId)
        }
        parcel.writeString(guid)
        if (playlistContentTypeId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(playlistContentTypeId)
        }
        // The count comes first so the reader knows how many Track entries follow.
        parcel.writeInt(tracks.size)
        tracks.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<UserPlaylist> {
        override fun createFromParcel(parcel: Parcel): UserPlaylist {
            // Arguments are read in write order, and title is asserted non-null because it is
            // always written from a non-null String. A count of 0 gives the empty range 1..0, so
            // no tracks are read.
            return UserPlaylist(
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                (1..parcel.readInt()).map { Track.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<UserPlaylist?> {
            return arrayOfNulls(size)
        }
    }
}
