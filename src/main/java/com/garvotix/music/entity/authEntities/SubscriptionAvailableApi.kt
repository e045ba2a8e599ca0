/*
 * Describes one subscription offer: its price with currency, a trial value and the ids of allowed
 * payment systems.
 */
package com.garvotix.music.entity.authEntities

import java.util.ArrayList

/**
 * Data class equality compares all eight fields, including the contents of the list.
 */
data class SubscriptionAvailableApi(
    val id: String,
    val alias: String,
    val price: Double,
    val currency: String,
    val trial: Int,
    val allowedPaymentSystem: ArrayList<Int>,
    val name: String,
    val description: String
)
