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

    private var coverAverageColor: Int? = null

    private var darkDominantCoverColor: Int? = null

    override fun getDarkDominantCoverColor() = darkDominantCoverColor

    override fun setDarkDominantCoverColor(darkDominantCoverColor: Int?) {
        this.darkDominantCoverColor = darkDominantCoverColor
    }

    override fun getCoverAverageColor() = this.coverAverageColor

    override fun setCoverAverageColor(coverAverageColor: Int?) {
        this.coverAverageColor = coverAverageColor
    }

    override fun getUri(): Uri {
        return Uri.parse("id://${this.channelId}")
    }

    override fun getId(): Int {
        return this.channelId.hashCode()
    }

    override fun getNotificationTitle(): String {
        return this.name
    }

    override fun getNotificationText(): String {
        return this.genre
    }

    override fun getCover(): String {
        return getActualSquareCover(300)
    }

    override fun getStringId(): String {
        return this.channelId
    }

    fun getCoverWithSizes(width: Int, height: Int): String {
        return getCover().replace("%Wx%H", "${width}x${height}", true)
    }

    fun getActualSquareCover(widthAndHeight: Int): String {
        return this.coverUrl.replace("%Wx%H", "${widthAndHeight}x${widthAndHeight}", true)
    }

    override fun isLiked(): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelId)
        dest.writeString(name)
        dest.writeString(genre)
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
