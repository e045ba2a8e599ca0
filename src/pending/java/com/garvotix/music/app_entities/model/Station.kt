package com.garvotix.music.app_entities.model

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.R
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.entity.IPlayable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

data class Station(
    val stationId: Int,
    val name: String,
    val streamLink: String,
    val coverUrl: String,
    val description: String,
    val sysName: String
): IPlayable, Parcelable, KoinComponent, IShowCaseElement {

    private val context: Context by inject()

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

    override fun getId(): Int {
        return stationId
    }

    override fun getNotificationTitle(): String {
        return context.getString(R.string.radio)
    }

    override fun getNotificationText(): String {
        return name
    }

    override fun getComplexNotificationText(context: Context?): String {
        return context?.getString(R.string.radio) + " - " + name
    }

    override fun getUri(): Uri {
        return Uri.parse(this.streamLink)
    }

    override fun getPlayingUrl(): String {
        return streamLink
    }

    override fun getCover(): String {
        return coverUrl
    }

    override fun getGenresAsString(): String {
        return context.getString(R.string.catalog_title_radio)
    }

    override fun getShareLink(): String {
        return FlavorConstants.webSite() + "/radio_new/?radio=" + this.sysName
    }

    override fun getShareId(): Int {
        return this.stationId
    }

    override fun getDuration(): Int {
        return 0
    }

    override fun getShowCaseElementName(): String {
        return this.name
    }

    override fun getShowCaseElementCoverUrl(): String {
        return this.coverUrl
    }

    override fun getShowCaseElementId(): Int {
        return this.stationId
    }

    override fun getStringId(): String {
        return stationId.toString()
    }

    override fun getSharingText(): String {
        return ""
    }

    override fun isLiked(): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(stationId)
        dest.writeString(name)
        dest.writeString(streamLink)
        dest.writeString(coverUrl)
        dest.writeString(description)
        dest.writeString(sysName)
    }

    companion object CREATOR : Parcelable.Creator<Station> {
        override fun createFromParcel(parcel: Parcel): Station {
            return Station(parcel)
        }

        override fun newArray(size: Int): Array<Station?> {
            return arrayOfNulls(size)
        }
    }

}

private fun Station(parcel: Parcel): Station {
    return Station(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!)
}
