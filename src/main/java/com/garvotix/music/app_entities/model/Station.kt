/*
 * Represents a radio station as a playable item, a shareable catalog showcase element and a
 * Parcelable. Most interface members map straight onto the constructor fields. The notification
 * title and the genre text come from string resources, read through a Context that Koin injects,
 * so Koin must be started before those getters are used. Parceling writes the six fields in
 * constructor order, and the private top-level Station(parcel) function reads them back in that
 * same order for CREATOR.
 */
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

    /**
     * Koin's inject() is lazy, so the Context is only looked up the first time a resource-backed
     * getter runs, not when the station is built.
     */
    private val context: Context by inject()

    /**
     * These two colors are declared in the class body, so they are left out of equals, hashCode
     * and copy, are not parceled, and are null again after unparceling.
     */
    override var coverAverageColor: Int? = null

    override var darkDominantCoverColor: Int? = null

    override val id: Int
        get() = stationId

    override val notificationTitle: String
        get() = context.getString(R.string.radio)

    override val notificationText: String
        get() = name

    /**
     * This uses the context passed in, not the injected one; for name "Jazz" it gives the radio
     * string, then " - Jazz".
     */
    override fun getComplexNotificationText(context: Context): String {
        return context.getString(R.string.radio) + " - " + name
    }

    override val uri: Uri
        get() = Uri.parse(this.streamLink)

    override fun getPlayingUrl(): String {
        return streamLink
    }

    override val cover: String
        get() = coverUrl

    override val genresAsString: String
        get() = context.getString(R.string.catalog_title_radio)

    override fun getShareLink(): String {
        // For sysName "jazz" this gives the flavor's web site followed by
        // "/radio_new/?radio=jazz".
        return FlavorConstants.webSite() + "/radio_new/?radio=" + this.sysName
    }

    override fun getShareId(): Int {
        return this.stationId
    }

    override val duration: Int
        get() = 0

    override val showCaseElementName: String
        get() = this.name

    override val showCaseElementCoverUrl: String
        get() = this.coverUrl

    override val showCaseElementId: Int
        get() = this.stationId

    override val stringId: String
        get() = stationId.toString()

    override fun getSharingText(): String {
        return ""
    }

    override val isLiked: Boolean
        get() = false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in Station(parcel) exactly, because the fields are read
     * back by position.
     */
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

/**
 * Each readString()!! throws NullPointerException if the parcel holds a null string in that slot.
 */
private fun Station(parcel: Parcel): Station {
    return Station(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!)
}
