/*
 * Logs the install referrer carried by a received broadcast intent, or a not-found message when
 * the intent is null or its referrer extra is an empty string.
 */
package com.garvotix.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.garvotix.music.logging.logger.ILogger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InstallTrackersReceiver : BroadcastReceiver(), KoinComponent {
    private val logger: ILogger by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        logger.info("Install Referrer -> onReceive")
        // A missing extra reads as null, which does not equal the empty string, so it takes the
        // first branch and logs a null referrer.
        if (intent != null && !intent.getStringExtra(KEY_REFERRER).equals("", ignoreCase = true)) {
            logger.info("Referrer " + intent.getStringExtra(KEY_REFERRER));
        } else {
            logger.info("Install Referrer not found");
        }
    }

    companion object {
        private const val KEY_REFERRER = "referrer"
    }
}
