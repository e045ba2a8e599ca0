/*
 * Names the stream format of a track file, parses it from a raw type string, and sends the
 * constant through a Parcel by name.
 */
package com.garvotix.music.track.model

import android.os.Parcel
import android.os.Parcelable

enum class TrackFileType(val type: String) : Parcelable {
    HLS("hls"),

    DEFAULT("default");

    /**
     * Writes the constant name (for example "HLS"), not the type string; createFromParcel reads it
     * back with valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    override fun describeContents() = 0

    companion object {
        /**
         * The match is exact and case-sensitive: "hls" gives HLS, while "HLS", "mp3" or null give
         * DEFAULT.
         */
        fun fromString(type: String?): TrackFileType = TrackFileType.values().firstOrNull {
            it.type == type
        } ?: DEFAULT

        /**
         * Exposes CREATOR as a plain static field for Android's Parcel lookup.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TrackFileType> = object : Parcelable.Creator<TrackFileType> {
            override fun createFromParcel(parcel: Parcel): TrackFileType =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<TrackFileType?> = arrayOfNulls(size)
        }
    }
}
