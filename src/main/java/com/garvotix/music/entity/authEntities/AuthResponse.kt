/*
 * Bundles the user, subscription status, two boolean flags and three token strings; every field is
 * non-null.
 */
package com.garvotix.music.entity.authEntities

data class AuthResponse(
    val user: UserApi,
    val subscriptionStatus: SubscriptionStatusApi,
    val isFavoriteFlowCompleted: Boolean,
    val subscriptionActivateMeltetra: Boolean,
    val token: String,
    val tokenRefresh: String,
    val tokenJWT: String
)
