/*
 * Receives SMS Retriever results, pulls a four-digit code from the message and forwards it inside
 * the app over a local broadcast; failures are reported to Crashlytics.
 */
package com.garvotix.music.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmsBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val bm: LocalBroadcastManager by inject()
    /**
     * Matches the first run of four digits, so "code 1234" gives "1234" and "123456" also gives
     * "1234".
     */
    private val codePattern = "(\\d{4})".toRegex()

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            // Without extras there is no status or message to read, so the broadcast is ignored.
            val extras: Bundle = intent.extras ?: return
            val status: Status? = extras.get(SmsRetriever.EXTRA_STATUS) as Status?
            when (status?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val sms: String = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    // When no four digits are found, nothing is broadcast and a non-fatal
                    // exception is recorded.
                    codePattern.find(sms)?.value?.let { code ->
                        Analytics.logEventToFirebase(FirebaseAnalyticEvent.AUTH_NEW_PASSWORD_RECEIVED_SMS)
                        bm.sendBroadcast(
                            Intent(ACTION_SMS_RECEIVED)
                                .putExtra(EXTRA_SMS_CODE, code)
                        )
                    } ?: FirebaseCrashlytics.getInstance()
                        .recordException(Exception("sms code not found"))
                }

                // Timeouts are only recorded; any other status code is ignored.
                CommonStatusCodes.TIMEOUT ->
                    FirebaseCrashlytics.getInstance().recordException(Exception("sms timeout"))
            }
        }
    }

    companion object {
        /**
         * Listeners for ACTION_SMS_RECEIVED read the code as a String under EXTRA_SMS_CODE.
         */
        const val ACTION_SMS_RECEIVED = "ACTION_SMS_RECEIVED"
        const val EXTRA_SMS_CODE = "EXTRA_SMS_CODE"
    }
}
