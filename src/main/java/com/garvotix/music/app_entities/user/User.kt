/*
 * Holds a user's profile, current subscription, token data and the subscriptions offered to them,
 * with checks on which subscriptions these are. The same object can be sent through Java
 * serialization or an Android Parcel. writeToParcel writes the parts in a fixed order, and CREATOR
 * reads them back in that same order.
 */
package com.garvotix.music.app_entities.user

import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.app_entities.subscription.SubscriptionAlias
import com.garvotix.music.core.data.IState
import java.io.Serializable

data class User(val userInfo: UserInfo,
                val userSubscription: UserSubscription,
                val tokenData: TokenData,
                val availableSubscriptions: List<AvailableSubscription>
) : Serializable, Parcelable, IState {


    /**
     * This is true when every available subscription's alias string equals the BUNDLE value
     * string. An empty list also returns true, because the loop never runs.
     */
    fun isOnlyBundleSubscription(): Boolean{
        for (subscription in availableSubscriptions)
            if (subscription.alias!=SubscriptionAlias.BUNDLE.valueString)
                return false

        return true
    }


    /**
     * This compares the enum directly, while isOnlyBundleSubscription compares strings.
     */
    fun isCurrentSubscriptionBundle() : Boolean{
        return userSubscription.alias==SubscriptionAlias.BUNDLE
    }


    fun isCurrentSubscriptionPromo() : Boolean{
        return userSubscription.alias==SubscriptionAlias.UZMUSIC_PROMO
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        userInfo.writeToParcel(parcel, flags)
        userSubscription.writeToParcel(parcel, flags)
        tokenData.writeToParcel(parcel, flags)
        // The count goes before the items so createFromParcel knows how many entries to read. For
        // example, writing 2 and then two entries lets the reader stop after the second one.
        parcel.writeInt(availableSubscriptions.size)
        for (item in availableSubscriptions)
            item.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Reads must follow writeToParcel exactly: info, subscription, token, count, then
            // items. Any change to one side shifts every later read.
            val userInfo = UserInfo.CREATOR.createFromParcel(parcel)
            val subscription = UserSubscription.CREATOR.createFromParcel(parcel)
            val tokenData = TokenData.CREATOR.createFromParcel(parcel)
            val size = parcel.readInt()
            val list = ArrayList<AvailableSubscription>(size)
            for (i in 0 until size){
                list.add(AvailableSubscription.CREATOR.createFromParcel(parcel))
            }
            return User(userInfo, subscription, tokenData, list)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
