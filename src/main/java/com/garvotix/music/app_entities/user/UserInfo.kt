/*
 * Carries account details: three identifier strings, six yes/no flags and an operator that may be
 * null. User's parcel embeds it, so writeToParcel and createFromParcel must use the same field
 * order.
 */
package com.garvotix.music.app_entities.user

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class UserInfo(val phone: String,
                    val guid: String,
                    val partnerId: String,
                    val isFavFlowCompleted: Boolean,
                    val subscriptionActivateMeltetra: Boolean,
                    val isNew: Boolean,
                    val isTest: Boolean,
                    val isEmailConfirmed: Boolean,
                    val isPhoneConfirmed: Boolean,
                    val operator: String?)

    : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(guid)
        parcel.writeString(partnerId)
        // Each Boolean is stored as the int 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if (isFavFlowCompleted) 1 else 0)
        parcel.writeInt(if (subscriptionActivateMeltetra) 1 else 0)
        parcel.writeInt(if (isNew) 1 else 0)
        parcel.writeInt(if (isTest) 1 else 0)
        parcel.writeInt(if (isEmailConfirmed) 1 else 0)
        parcel.writeInt(if (isPhoneConfirmed) 1 else 0)
        // The operator field may be null. It is read back with readString and no assertion, so a
        // null value survives the round trip.
        parcel.writeString(operator)
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // The first three strings use a non-null assertion. A null in the parcel makes the
            // read throw NullPointerException rather than build a UserInfo.
            return UserInfo(parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString())
        }

        /**
         * newArray returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
