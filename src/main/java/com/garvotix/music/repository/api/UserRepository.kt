/*
 * Declares account calls: cancelling a subscription returns a UserSubscription, while the bonus
 * calls return Response wrappers.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.repository.remote.Response

interface UserRepository {
    suspend fun cancelSubscription(): UserSubscription
    /**
     * The Response is star-projected, so callers can inspect the wrapper but get no typed payload.
     */
    suspend fun activateBonus(): Response<*>
    suspend fun getBonusInfo(): Response<BonusStatus>
}
