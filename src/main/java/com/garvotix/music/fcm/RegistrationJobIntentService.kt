/*
 * Runs as queued background work. startRegistration enqueues the job with the current language,
 * and onHandleWork blocks on Firebase to store the token and subscribe to the language's topic,
 * logging any failure.
 */
package com.garvotix.music.fcm

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.logging.logError
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.java.KoinJavaComponent

/**
 * Registers the device for pushes again (after a language change): fetches the FCM token into the preferences
 * and subscribes the device to the pushes of its language's topic.
 */
class RegistrationJobIntentService : JobIntentService() {

    private val prefs: Prefs by lazy { KoinJavaComponent.get(Prefs::class.java) }

    override fun onHandleWork(intent: Intent) {
        try {
            val messaging = FirebaseMessaging.getInstance()
            // Tasks.await blocks this worker thread until the token arrives; JobIntentService work
            // runs off the main thread, where await would throw.
            prefs.fcmToken = Tasks.await(messaging.token)
            // Falls back to the stored language when the intent lacks the extra.
            val language = intent.getStringExtra(EXTRA_LANGUAGE) ?: prefs.language
            // The topic is the prefix plus the language, e.g. "en" gives news_en.
            Tasks.await(messaging.subscribeToTopic("$TOPIC_PREFIX$language"))
        } catch (e: Exception) {
            logError(e)
        }
    }

    companion object {
        private const val JOB_ID = 1001
        private const val TOPIC_PREFIX = "news_"
        private const val EXTRA_LANGUAGE = "EXTRA_LANGUAGE"

        fun startRegistration(context: Context, prefs: Prefs) {
            enqueueWork(
                context,
                RegistrationJobIntentService::class.java,
                JOB_ID,
                Intent().putExtra(EXTRA_LANGUAGE, prefs.language)
            )
        }
    }
}
