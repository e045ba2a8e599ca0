/*
 * Builds the Firebase events of the payment flow: start, try-pay, error and result. Each method
 * packs its properties into a Bundle, always with the partner id from FlavorConstants, and passes
 * it to Analytics.logEventToFirebase. The object keeps no state, so the calls may come in any
 * order. Trial status and access state are read from the Prefs user at the moment of the call.
 */
package com.garvotix.music.analytics.manager

import androidx.core.os.bundleOf
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Prefs

object PaymentAnalyticManager {

    fun sendStartAnalytic(prefs: Prefs) {
        val user = prefs.user
        val accessState = user?.userSubscription
        // This is true only when a user with a subscription exists and hasTrialUsed is exactly
        // false. A missing user or subscription gives false.
        val isTrial = prefs.user?.userSubscription?.hasTrialUsed == false
        // ACCESS_STATE carries the enum constant's name, or null when there is no user,
        // subscription or access state.
        val bundle = bundleOf(
            AnalyticsProperty.PARTNER_ID.type to FlavorConstants.partnerIdForApi,
            AnalyticsProperty.IS_TRIAL.type to isTrial,
            AnalyticsProperty.ACCESS_STATE.type to accessState?.accessState?.name
        )

        Analytics.logEventToFirebase(
            event = FirebaseAnalyticEvent.PAY_FLOW_PAYMENT_START,
            bundle = bundle,
        )

    }

    fun sendTryPaymentAnalytic(subscriptionTypeId: String, prefs: Prefs) {
        val isTrial = prefs.user?.userSubscription?.hasTrialUsed == false
        val bundle = bundleOf(
            AnalyticsProperty.PARTNER_ID.type to FlavorConstants.partnerIdForApi,
            AnalyticsProperty.SUBSCRIPTION_ID.type to subscriptionTypeId,
            AnalyticsProperty.IS_TRIAL.type to isTrial
        )

        Analytics.logEventToFirebase(
            event = FirebaseAnalyticEvent.PAY_FLOW_TRY_PAY,
            bundle = bundle
        )
    }

    /**
     * errorCode may be null, and the bundle then stores null under ERROR_CODE.
     */
    fun sendPaymentErrorAnalytic(methodName: String, errorCode: Int?) {
        val bundle = bundleOf(
            AnalyticsProperty.METHOD.type to methodName,
            AnalyticsProperty.ERROR_CODE.type to errorCode,
            AnalyticsProperty.PARTNER_ID.type to FlavorConstants.partnerIdForApi
        )

        Analytics.logEventToFirebase(
            event = FirebaseAnalyticEvent.PAY_FLOW_PAYMENT_ERROR,
            bundle = bundle
        )
    }

    /**
     * accessState is passed through as given, so a null result is logged as a null value.
     */
    fun sendPaymentResultAnalytic(accessState: String?) {
        val bundle = bundleOf(
            AnalyticsProperty.ACCESS_STATE.type to accessState,
            AnalyticsProperty.PARTNER_ID.type to FlavorConstants.partnerIdForApi
        )

        Analytics.logEventToFirebase(
            event = FirebaseAnalyticEvent.PAY_FLOW_PAYMENT_RESULT,
            bundle = bundle
        )
    }

    enum class MethodNames(name: String) {

        ASSIGN_PAYMENT_SYSTEM("assign_payment_system"),

        SUBSCRIBE("subscribe");


    }

}
