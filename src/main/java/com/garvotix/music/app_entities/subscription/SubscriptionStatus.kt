/*
 * Enumerates subscription statuses with integer codes 0 to 3. fromInt converts a code and treats
 * anything unknown as NO_SUBSCRIPTION, while parceling uses the constant name.
 */
package com.garvotix.music.app_entities.subscription

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

enum class SubscriptionStatus(val valueInt: Int): Serializable, Parcelable {
    NO_SUBSCRIPTION(0),
    ACTIVE_SUBSCRIPTION(1),
    SUSPENDED_NO_MONEY(2),
    STOPPED_SUBSCRIPTION(3);

    companion object {
        /**
         * For example, fromInt(4) and fromInt(-1) both give NO_SUBSCRIPTION, so an unknown code
         * cannot be told apart from code 0.
         */
        fun fromInt(valueInt: Int) = values().find { it.valueInt == valueInt } ?: NO_SUBSCRIPTION

        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionStatus> = object : Parcelable.Creator<SubscriptionStatus> {
            override fun createFromParcel(parcel: Parcel): SubscriptionStatus {
                // Throws if the stored name is null or is not a constant of this enum.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SubscriptionStatus?> {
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
