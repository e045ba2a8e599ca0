/*
 * Carries a profile as the network returns it and converts it to the domain Profile, mapping the
 * status string to SubscriptionStatus and both date strings to Date through one shared UTC
 * formatter.
 */
package kz.meltetra.music.data.impl.datasource.entity

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import kz.meltetra.music.domain.entity.Profile
import kz.meltetra.music.domain.entity.SubscriptionStatus

data class NetworkProfile(
    val guid: String,
    val msisdn: String,
    val subscriptionId: String,
    val subscriptionStatus: String,
    val promoPeriodEndDate: String,
    val nextBillingDate: String,
    val preferencesFilled: Boolean,
    val hasRecommendations: Boolean,
) {

    fun mapToProfile() = Profile(
        guid = guid,
        msisdn = msisdn,
        subscriptionId = subscriptionId,
        subscriptionStatus = mapSubscriptionStatus(),
        promoPeriodEndDate = mapDate(promoPeriodEndDate),
        nextBillingDate = mapDate(nextBillingDate),
        preferencesFilled = preferencesFilled,
        hasRecommendations = hasRecommendations
    )

    /**
     * valueOf needs the exact constant name, case included; any other string throws, and the catch
     * maps it to IDLE.
     */
    private fun mapSubscriptionStatus() = try {
        SubscriptionStatus.valueOf(subscriptionStatus)
    } catch (e: Exception) {
        SubscriptionStatus.IDLE
    }

    private fun mapDate(source: String?): Date? = source?.let { DATE_FORMAT.parse(it)!! }

    companion object {
        /**
         * 'Z' is matched as literal text, so the UTC time zone decides how the time is read.
         */
        @SuppressLint("SimpleDateFormat")
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

}
