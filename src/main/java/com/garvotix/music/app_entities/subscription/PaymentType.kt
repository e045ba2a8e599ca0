/*
 * Enumerates payment channels, each tied to a fixed integer code that fromInt looks up. Parceling
 * carries the constant's name instead of that code. getOperatorPayment picks one constant from the
 * build-time company setting.
 */
package com.garvotix.music.app_entities.subscription

import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.BuildConfig
import com.garvotix.music.core.data.CompanyName
import java.io.Serializable

/**
 * Codes are not contiguous, so a value in a gap, such as fromInt(7) or fromInt(10), returns null.
 */
enum class PaymentType(val valueInt: Int): Serializable, Parcelable {
    PAYMENT_ENAZA_TEST(4),
    PAYMENT_BY_MELTETRA(5),
    PAYMENT_BY_BEELINE(6),
    PAYMENT_BY_MEGAFON(8),
    PAYMENT_BY_ZETMOBILE(9),
    PAYMENT_BY_MOBIUZ(11),
    PAYMENT_BY_UCELL(12),
    PAYMENT_BY_GOOGLE_PAY(17),
    PAYMENT_BY_PAYME(18);

    companion object {
        fun fromInt(valueInt: Int): PaymentType? = values().find { it.valueInt == valueInt }

        /**
         * A company value without a branch here yields null, so callers must handle having no
         * operator payment.
         */
        fun getOperatorPayment(): PaymentType? = when (BuildConfig.COMPANY) {
            CompanyName.DEVELOP -> PAYMENT_BY_GOOGLE_PAY
            CompanyName.BEELINE -> PAYMENT_BY_BEELINE
            CompanyName.MEGAFON -> PAYMENT_BY_MEGAFON
            CompanyName.MOBIUZ -> PAYMENT_BY_MOBIUZ
            CompanyName.MELTETRA -> PAYMENT_BY_MELTETRA
            CompanyName.ZETMOBILE -> PAYMENT_BY_ZETMOBILE
            else -> null
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentType> = object : Parcelable.Creator<PaymentType> {
            override fun createFromParcel(parcel: Parcel): PaymentType {
                // Reads back the name written by writeToParcel. A null string throws on !!, and a
                // name that is not a constant makes valueOf throw.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PaymentType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
