/*
 * Holds a user's state: token data, contact and id strings, subscription status, the user's
 * subscription and several flags. The class is Parcelable by handing each nested object to its own
 * writeToParcel or CREATOR, in one fixed order. Three predicates classify the subscription by its
 * alias.
 */
package com.garvotix.music.app_entities.user_obfuscated

import com.garvotix.music.app_entities.subscription.SubscriptionAlias
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.core.data.IState
import java.io.Serializable

@Deprecated(message = "Use User.kt")
public data class UserObfuscated(
    val tokenData: TokenDataObfuscated,
    val phone: String,
    val guid: String,
    val status: SubscriptionStatus,
    val userSubscription: UserSubscriptionObfuscated,
    val partnerId: String,
    val isFavFlowCompleted: Boolean,
    val isNew: Boolean,
    val isTest: Boolean,
    val isEmailConfirmed: Boolean,
    val isPhoneConfirmed: Boolean,
) : IState, Serializable, android.os.Parcelable {
    /**
     * all() returns true on an empty list, so a user with no available subscriptions counts as
     * bundle-only. Each alias is compared with BUNDLE's valueString, not with the enum itself.
     */
    fun isOnlyBundleSubscription(): Boolean = userSubscription
        .availableSubscriptions.all { it.alias == SubscriptionAlias.BUNDLE.valueString }

    /**
     * Unlike isOnlyBundleSubscription, this compares the current alias directly against the
     * SubscriptionAlias constant.
     */
    fun isCurrentSubscriptionBundle(): Boolean =
        userSubscription.alias == SubscriptionAlias.BUNDLE

    fun isCurrentSubscriptionPromo(): Boolean =
        userSubscription.alias == SubscriptionAlias.UZMUSIC_PROMO

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        tokenData.writeToParcel(dest, flags)
        dest.writeString(phone)
        dest.writeString(guid)
        status.writeToParcel(dest, flags)
        userSubscription.writeToParcel(dest, flags)
        dest.writeString(partnerId)
        // Booleans are stored as ints. The reader treats any non-zero value as true, so 1 and 0
        // round-trip exactly.
        dest.writeInt(if (isFavFlowCompleted) 1 else 0)
        dest.writeInt(if (isNew) 1 else 0)
        dest.writeInt(if (isTest) 1 else 0)
        dest.writeInt(if (isEmailConfirmed) 1 else 0)
        dest.writeInt(if (isPhoneConfirmed) 1 else 0)
    }

    companion object CREATOR : android.os.Parcelable.Creator<UserObfuscated> {
        override fun createFromParcel(parcel: android.os.Parcel): UserObfuscated {
            // Each nested CREATOR must consume exactly the bytes its writeToParcel produced.
            // Otherwise every later field, from phone onward, would be read from the wrong
            // position.
            val tokenData = TokenDataObfuscated.CREATOR.createFromParcel(parcel)
            val phone = parcel.readString()!!
            val guid = parcel.readString()!!
            val status = SubscriptionStatus.CREATOR.createFromParcel(parcel)
            val userSubscription = UserSubscriptionObfuscated.CREATOR.createFromParcel(parcel)
            val partnerId = parcel.readString()!!
            val isFavFlowCompleted = parcel.readInt() != 0
            val isNew = parcel.readInt() != 0
            val isTest = parcel.readInt() != 0
            val isEmailConfirmed = parcel.readInt() != 0
            val isPhoneConfirmed = parcel.readInt() != 0
            return UserObfuscated(
                tokenData,
                phone,
                guid,
                status,
                userSubscription,
                partnerId,
                isFavFlowCompleted,
                isNew,
                isTest,
                isEmailConfirmed,
                isPhoneConfirmed
            )
        }

        override fun newArray(size: Int): Array<UserObfuscated?> {
            return arrayOfNulls(size)
        }
    }
}
