/*
 * Describes subscription state: an optional expiry time, access state and current type id, plus
 * lists of choosable type ids and payment-system ids.
 */
package com.garvotix.music.entity.authEntities

import java.util.ArrayList

data class SubscriptionStatusApi(
    val status: Int,
    val accessExpiredAt: Long?,
    val accessState: String?,
    val hasTrialUsed: Boolean,
    val currentSubscriptionTypeId: String?,
    val currentPaymentSystemId: Int,
    val choosableSubscriptionTypes: ArrayList<String>,
    val choosablePaymentSystems: ArrayList<Int>
)
