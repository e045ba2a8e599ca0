/*
 * Holds three token strings and parcels them in declaration order, with the private constructor
 * reading them back in the same order.
 */
package com.garvotix.music.app_entities.user

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class TokenData(
    val tokenRefresh: String,
    val tokenJWT: String,
    val token: String
): Serializable, Parcelable {
    /**
     * All three fields are plain strings, so swapping the order of any read or write would
     * silently put tokens into the wrong fields. A null read throws on !!.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tokenRefresh)
        parcel.writeString(tokenJWT)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TokenData> {
        override fun createFromParcel(parcel: Parcel): TokenData {
            return TokenData(parcel)
        }

        override fun newArray(size: Int): Array<TokenData?> {
            return arrayOfNulls(size)
        }
    }
}
