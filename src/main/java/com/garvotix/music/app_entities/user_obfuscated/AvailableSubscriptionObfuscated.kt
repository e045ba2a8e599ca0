/*
 * Holds one offered subscription plan and lets it travel both through Java serialization and
 * through an Android Parcel. The Parcel path works only if writeToParcel and
 * CREATOR.createFromParcel handle the fields in exactly the same order. Each PaymentType writes
 * and reads itself, and the list of them is framed by a count written just before it.
 */
package com.garvotix.music.app_entities.user_obfuscated

import com.garvotix.music.app_entities.subscription.PaymentType
import java.io.Serializable

@Deprecated(message = "Use AvailableSubscription.kt")
public data class AvailableSubscriptionObfuscated(
    val id: String,
    val alias: String,
    val price: Double,
    val currency: String,
    val trial: Int,
    val availablePaymentTypes: List<PaymentType>,
    val name: String,
    val description: String,
) : Serializable, android.os.Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(alias)
        dest.writeDouble(price)
        dest.writeString(currency)
        dest.writeInt(trial)
        // The count tells createFromParcel how many PaymentType records follow. For example, two
        // types write 2 and then both records, and the reader loops twice.
        dest.writeInt(availablePaymentTypes.size)
        availablePaymentTypes.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(name)
        dest.writeString(description)
    }

    public companion object CREATOR : android.os.Parcelable.Creator<AvailableSubscriptionObfuscated> {
        override fun createFromParcel(parcel: android.os.Parcel): AvailableSubscriptionObfuscated {
            // Reads must mirror writeToParcel's order. If any string read here is null, the !!
            // throws NullPointerException instead of building a half-filled object.
            val id = parcel.readString()!!
            val alias = parcel.readString()!!
            val price = parcel.readDouble()
            val currency = parcel.readString()!!
            val trial = parcel.readInt()
            val availablePaymentTypesSize = parcel.readInt()
            // Sizing the list from the stored count avoids regrowing it while the loop adds
            // elements.
            val availablePaymentTypes = ArrayList<PaymentType>(availablePaymentTypesSize)
            for (i in 0 until availablePaymentTypesSize) {
                val paymentType = PaymentType.CREATOR.createFromParcel(parcel)
                availablePaymentTypes.add(paymentType)
            }
            val name = parcel.readString()!!
            val description = parcel.readString()!!
            return AvailableSubscriptionObfuscated(
                id,
                alias,
                price,
                currency,
                trial,
                availablePaymentTypes,
                name,
                description
            )
        }

        override fun newArray(size: Int): Array<AvailableSubscriptionObfuscated?> {
            return arrayOfNulls(size)
        }
    }
}
