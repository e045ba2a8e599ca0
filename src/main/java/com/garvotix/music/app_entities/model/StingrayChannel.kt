/*
 * Describes a radio channel that the player can treat as an IPlayable and Android can pass between
 * components as a Parcelable. Its identity, notification text and cover are derived on demand from
 * constructor values; the two color fields are mutable and are not written to the parcel, so they
 * come back null after unparcelling.
 */
package com.garvotix.music.app_entities.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.core.player.IPlayable

data class StingrayChannel (
    val channelId: String,
    val name: String,
    val genre: String,
    val currentStingrayTrack: StingrayTrack? = null,
    private val coverUrl: String
): Parcelable, IPlayable {

    override var coverAverageColor: Int? = null

    override var darkDominantCoverColor: Int? = null

    override val uri: Uri
        get() = Uri.parse("id://${this.channelId}")

    /**
     * Derived from the String hash of channelId, so distinct channels can collide.
     */
    override val id: Int
        get() = this.channelId.hashCode()

    override val notificationTitle: String
        get() = this.name

    override val notificationText: String
        get() = this.genre

    override val cover: String
        get() = getActualSquareCover(300)

    override val stringId: String
        get() = this.channelId

    fun getCoverWithSizes(width: Int, height: Int): String {
        // Case-insensitively fills the size placeholder; width 300 and height 200 give "300x200",
        // and a URL without it is returned unchanged.
        return this.coverUrl.replace("%Wx%H", "${width}x${height}", true)
    }

    fun getActualSquareCover(widthAndHeight: Int): String {
        return this.coverUrl.replace("%Wx%H", "${widthAndHeight}x${widthAndHeight}", true)
    }

    override val isLiked: Boolean
        get() = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelId)
        dest.writeString(name)
        dest.writeString(genre)
        // A 0/1 flag tells createFromParcel whether track fields follow; read order must match
        // this write order.
        if (currentStingrayTrack == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currentStingrayTrack.writeToParcel(dest, flags)
        }
        dest.writeString(coverUrl)
    }

    companion object CREATOR : Parcelable.Creator<StingrayChannel> {
        override fun createFromParcel(parcel: Parcel): StingrayChannel {
            return StingrayChannel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else StingrayTrack.createFromParcel(parcel),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StingrayChannel?> {
            return arrayOfNulls(size)
        }
    }

}
