/*
 * Holds one SubscriptionStatusApi as its only property, subscriptionStatus.
 */
package com.garvotix.music.entity.authEntities

data class SubscribeResponse(
    val subscriptionStatus: SubscriptionStatusApi
)
