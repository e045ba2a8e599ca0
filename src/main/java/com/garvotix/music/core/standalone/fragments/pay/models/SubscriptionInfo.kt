/*
 * Describes one subscription row; isSelected defaults to false and picks its highlighted look.
 */
package com.garvotix.music.core.standalone.fragments.pay.models

data class SubscriptionInfo(
    val id: String,
    val name: String,
    val trialText: String,
    val priceText: String,
    val imageRes: Int,
    val isSelected: Boolean = false,
)
