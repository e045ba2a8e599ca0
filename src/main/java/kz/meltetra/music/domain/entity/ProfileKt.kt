/*
 * Derives playback permission: ACTIVE or DEACTIVATING status allows it, and profile info also
 * needs a non-null profile whose billing date is in the future.
 */
@file:JvmName("ProfileKt")

package kz.meltetra.music.domain.entity

import java.util.Date

val SubscriptionStatus.canListen: Boolean
    get() {
        return this == SubscriptionStatus.ACTIVE || this == SubscriptionStatus.DEACTIVATING
    }

// A missing billing date counts as not expired.
val ProfileInfo?.canListen: Boolean
    get() {
        val profile = this?.profile
        return profile != null && profile.subscriptionStatus.canListen && profile.nextBillingDate?.after(Date()) ?: true
    }
