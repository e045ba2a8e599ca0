/*
 * Gson reads the JSON key subscriptionType into this list of available subscriptions.
 */
package com.garvotix.music.entity.authEntities

import com.google.gson.annotations.SerializedName

data class AuthCollection(
    @SerializedName("subscriptionType")
    val availableSubscriptions: ArrayList<SubscriptionAvailableApi>
)
