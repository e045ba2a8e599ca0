/*
 * Enumerates access states, each paired with a string code that fromString maps to a constant,
 * falling back to UNKNOWN. Parceling uses the constant name, not the code, so the two forms
 * differ: ALLOWED_TRIAL travels as "ALLOWED_TRIAL", not "allowedTrial".
 */
package com.garvotix.music.app_entities.subscription

import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.core.data.IState
import java.io.Serializable

enum class SubscriptionAccessState(val valueString: String) : Serializable, Parcelable, IState {
    DENIED("denied"),
    ALLOWED_TRIAL("allowedTrial"),
    ALLOWED_PAIDED("allowedPaided"),
    ALLOWED_GRACE("allowedGrace"),
    ALLOWED_BONUS("allowedBonus"),
    ALLOWED_PROMO("allowedPromo"),
    UNKNOWN("");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Denied" yields UNKNOWN rather than DENIED.
         */
        fun fromString(valueString: String): SubscriptionAccessState =
            values().find { it.valueString == valueString } ?: UNKNOWN

        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionAccessState> = object : Parcelable.Creator<SubscriptionAccessState> {
            override fun createFromParcel(parcel: Parcel): SubscriptionAccessState {
                // Throws if the parcel holds null or a name that is not a constant of this enum.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SubscriptionAccessState?> {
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
