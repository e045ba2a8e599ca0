/*
 * Sealed states of the payment screen. Since T is covariant, the State<Nothing> cases fit any
 * State type.
 */
package com.garvotix.music.core.data

import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.user.User

/** The payment screen's state. */
sealed class State<out T : IState> {
    data class Init(val user: User?, val paymentType: PaymentType) : State<User>()
    object Loading : State<Nothing>()
    data class Success(val subscriptionId: String) : State<Nothing>()
    data class Error(val subscriptionId: String, val throwable: Throwable? = null) : State<Nothing>()
}
