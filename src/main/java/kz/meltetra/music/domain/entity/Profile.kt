/*
 * User account and subscription state; canListen reads subscriptionStatus and nextBillingDate to
 * decide playback access, and either date may be null.
 */
package kz.meltetra.music.domain.entity

import java.util.Date

data class Profile(
    val guid: String,
    val msisdn: String,
    val subscriptionId: String,
    val subscriptionStatus: SubscriptionStatus,
    val promoPeriodEndDate: Date?,
    val nextBillingDate: Date?,
    val preferencesFilled: Boolean,
    val hasRecommendations: Boolean
)
