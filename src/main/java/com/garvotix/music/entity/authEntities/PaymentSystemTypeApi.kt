/*
 * Gson writes type, defaulting to the payment type's integer, and entity_token; the transient
 * payment type is skipped.
 */
package com.garvotix.music.entity.authEntities

import com.garvotix.music.app_entities.subscription.PaymentType
import com.google.gson.annotations.SerializedName

data class PaymentSystemTypeApi(
    @Transient val paymentType: PaymentType,
    private val type: Int = paymentType.valueInt,
    @SerializedName("entity_token")
    val entityToken: String?,
)
