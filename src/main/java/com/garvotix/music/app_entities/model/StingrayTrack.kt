/*
 * Carries a track's name and artists strings as a Parcelable; writeToParcel writes name then
 * artists, and CREATOR reads them back in that same order.
 */
package com.garvotix.music.app_entities.model

import android.os.Parcel
import android.os.Parcelable

data class StingrayTrack(
    val name: String,
    val artists: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(artists)
    }

    companion object CREATOR : Parcelable.Creator<StingrayTrack> {
        override fun createFromParcel(parcel: Parcel): StingrayTrack {
            // The argument order must match the write order; !! throws if either string was
            // parceled as null.
            return StingrayTrack(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StingrayTrack?> {
            return arrayOfNulls(size)
        }
    }

}
