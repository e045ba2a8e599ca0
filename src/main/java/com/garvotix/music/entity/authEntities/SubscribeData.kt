/*
 * Holds the body of a subscribe request; only subscriptionTypeId must be supplied, and every other
 * field has a default.
 */
package com.garvotix.music.entity.authEntities

import com.garvotix.music.core.data.FlavorConstants
import com.google.gson.annotations.SerializedName

/**
 * Gson writes the two annotated fields under hyphenated keys, and the nullable fields default to
 * null.
 */
data class SubscribeData (
    val device: String = "android",
    val subscriptionTypeId: String,
    val partnerId: String = FlavorConstants.partnerIdForApi,
    @SerializedName("google-subscription-type")
    val googleSubscriptionSku: String? = null,
    @SerializedName("entity-id")
    val entityId: String? = null,
    val purchaseToken: String? = null
)
