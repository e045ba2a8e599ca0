/*
 * Describes a user's subscription (type, status, trial, period, allowed changes and prices) and is
 * marked Serializable so it can be passed as a whole.
 */
package com.garvotix.music.core.data.legacy.entity

import com.garvotix.music.BuildConfig
import com.garvotix.music.core.data.CompanyName
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.Serializable

data class SubStatus(
        val type: Int,
        val status: Int,
        val trial: Int,
        val periodType: String,
        val changesAvailable: Array<String>,
        val prices: Array<SubPrice>,
        val isNewUser: Boolean = false
) : Serializable {

    companion object {
        /**
         * The value is chosen by the build's BuildConfig.COMPANY. DEVELOP yields -1. Any company
         * not listed yields 0 and records a non-fatal exception to Crashlytics, so the gap is
         * reported without a crash.
         */
        fun monthSubBenefit() = when (BuildConfig.COMPANY) {
            CompanyName.MELTETRA -> 10
            CompanyName.BEELINE -> 15
            CompanyName.DEVELOP -> -1
            else -> 0.also {
                FirebaseCrashlytics.getInstance().recordException(Exception("Benefit is not defined"))
            }
        }
    }
}
