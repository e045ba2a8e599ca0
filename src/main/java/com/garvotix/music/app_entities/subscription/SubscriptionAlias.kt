/*
 * Enumerates subscription aliases with string codes. fromString converts codes, with UNDEFINED as
 * the fallback, and parceling writes and reads the constant name.
 */
package com.garvotix.music.app_entities.subscription

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

enum class SubscriptionAlias(val valueString:String) : Parcelable, Serializable {
    MONTH("month"),
    DAY("day"),
    BUNDLE("bundle"),
    ADDON("addon"),
    UZMUSIC_PROMO("uzmusicPromo"),
    UNDEFINED("");

    companion object{
        /**
         * Any unmatched code, such as "Month" or "year", becomes UNDEFINED rather than null.
         */
        fun fromString(valueString: String) = values().find { it.valueString ==valueString }?: UNDEFINED

        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionAlias> = object : Parcelable.Creator<SubscriptionAlias> {
            override fun createFromParcel(parcel: Parcel): SubscriptionAlias {
                // valueOf needs the exact constant name written by writeToParcel, not the
                // lowercase code.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SubscriptionAlias?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

}
