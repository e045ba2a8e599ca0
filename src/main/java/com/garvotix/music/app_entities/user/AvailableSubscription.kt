/*
 * Holds one purchasable subscription offer with its price, trial value and allowed payment types,
 * and can be parceled. The private parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Each PaymentType in the list is
 * parceled through its own name-based form.
 */
package com.garvotix.music.app_entities.user

import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.app_entities.subscription.PaymentType
import java.io.Serializable

data class AvailableSubscription(
    val id: String,
    val alias: String,
    val price: Double,
    val currency: String,
    val trial:Int,
    val name: String,
    val description: String,
    val availablePaymentTypes:List<PaymentType>
    ): Serializable, Parcelable {
    /**
     * Every !! throws on a null string, which happens if the parcel was not produced by
     * writeToParcel or the reads drift out of order.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        // count followed by each payment type, as written in writeToParcel
        List(parcel.readInt()) { PaymentType.CREATOR.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(alias)
        parcel.writeDouble(price)
        parcel.writeString(currency)
        parcel.writeInt(trial)
        parcel.writeString(name)
        parcel.writeString(description)
        // For two types this writes 2 and then two names. An empty list writes only 0 and reads
        // back as an empty list.
        parcel.writeInt(availablePaymentTypes.size)
        for (type in availablePaymentTypes) {
            type.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailableSubscription> {
        override fun createFromParcel(parcel: Parcel): AvailableSubscription {
            return AvailableSubscription(parcel)
        }

        override fun newArray(size: Int): Array<AvailableSubscription?> {
            return arrayOfNulls(size)
        }
    }


}
