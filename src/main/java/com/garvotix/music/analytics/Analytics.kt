/*
 * Sends app analytics events to Firebase, Facebook App Events, AppMetrica and a server repository
 * from one Koin-backed singleton. Firebase and Facebook events first pass through addBaseParams,
 * which writes user, subscription, connection and device fields into the event's Bundle.
 * AppMetrica events are sent with only the caller's map. Listened-track reporting sends one
 * Firebase event per entry, then passes the whole list to the server repository.
 */
package com.garvotix.music.analytics

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.core.os.bundleOf
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.AnalyticsProperty.*
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.analytics.manager.IAnalyticManager
import com.garvotix.music.analytics.server.model.ListenedTrackDTO
import com.garvotix.music.analytics.server.repository.IServerAnalyticRepository
import com.garvotix.music.analytics.server.repository.ServerAnalyticRepository
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.logging.logError
import com.garvotix.music.logging.logger.ILogger
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object Analytics : KoinComponent {

    private val context by inject<Context>()
    private val preferences by inject<Prefs>()
    private val logger by inject<ILogger>()
    private val analyticManager by inject<IAnalyticManager>()

    /**
     * These SDK instances are created when the object is initialised, and that reads the injected
     * Context. Koin must therefore provide Context before Analytics is first used.
     */
    private val firebaseInstance: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val facebookInstance: AppEventsLogger = AppEventsLogger.newLogger(context)
    private val serverInstance: IServerAnalyticRepository = ServerAnalyticRepository()

    fun logEventToFirebase(firebaseEvent: FirebaseAnalyticEvent) {
        logFirebaseEventInternal(firebaseEvent.type)
    }

    fun logEventToFirebase(
        event: FirebaseAnalyticEvent,
        bundle: Bundle,
    ) {
        logFirebaseEventInternal(event.type, bundle)
    }

    // A valueToSum of -1.0 means the event is logged without a value
    fun logEventToFacebook(facebookEvent: String, bundle: Bundle, valueToSum: Double = -1.0) {
        if (valueToSum == -1.0) {
            facebookInstance.logEvent(
                facebookEvent,
                bundle.addBaseParams()
            )
        } else {
            facebookInstance.logEvent(
                facebookEvent,
                valueToSum,
                bundle.addBaseParams()
            )
        }

        // addBaseParams mutates the caller's bundle in place, so this log line shows the base
        // params too.
        logger.debug("Facebook even: $facebookEvent; bundle -> $bundle")
    }

    suspend fun logListenedTrackEvent(
        listenedTrackDTOS: List<ListenedTrackDTO>,
        trackName: String,
        trackDuration: Int,
        artists: String,
    ) {
        logger.debug("Listened track event: $listenedTrackDTOS")
        // Track name, duration and artists are shared by every entry. An empty list sends no
        // Firebase events but still reaches the server call below.
        listenedTrackDTOS.forEach {
            logFirebaseEventInternal(
                event = FirebaseAnalyticEvent.TRACK_PLAY_COMPLETED.type,
                bundleOf(
                    AnalyticsProperty.TRACK_ID.type to it.trackId,
                    AnalyticsProperty.TRACK_LENGTH_LISTENED.type to it.listened,
                    AnalyticsProperty.TRACK_LENGTH_TOTAL.type to trackDuration,
                    AnalyticsProperty.TRACK_NAME.type to trackName,
                    AnalyticsProperty.TRACK_SOURCE_ID.type to it.sourceId,
                    AnalyticsProperty.TRACK_SOURCE_TYPE.type to it.sourceType,
                    AnalyticsProperty.TRACK_SOURCE_NAME.type to it.sourceSysName,
                    AnalyticsProperty.TRACK_ARTIST.type to artists,
                )
            )
        }

        // This is called only after all Firebase events for the batch have been logged.
        serverInstance.markTrackAsListened(listenedTrackDTOS)
    }

    fun logEventAppMetrica(
        firebaseEvent: FirebaseAnalyticEvent,
        eventParameters: Map<String, Any> = hashMapOf(),
    ) {
        // AppMetrica uses the event's type string as its name and receives no base params.
        YandexMetrica.reportEvent(
            firebaseEvent.type,
            eventParameters,
        )
        logger.debug("Yandex event: $firebaseEvent; eventParameters = $eventParameters")
    }

    /**
     * Without a bundle, a fresh one is created, so the event carries only the base params.
     */
    private fun logFirebaseEventInternal(event: String, bundle: Bundle = Bundle()) {
        firebaseInstance.logEvent(event, bundle.addBaseParams())
        logger.debug("Firebase event: $event; bundle = $bundle")
    }

    /**
     * The receiver is filled and returned, so the caller's Bundle itself changes.
     */
    fun Bundle.addBaseParams(): Bundle {
        // If any lookup throws, the remaining fields are skipped. The fields already written stay,
        // and the bundle is still returned and logged.
        try {
            // Only the guid is skipped when absent. The string fields below are written even when
            // their value is null.
            preferences.user?.userInfo?.guid?.let {
                putString(PROPERTY_USER_GUID.type, it)
            }
            putString(USER_PHONE.type, preferences.user?.userInfo?.phone)
            putString(PAYMENT_METHOD.type, preferences.user?.userSubscription?.currentPaymentSystem?.name)
            putString(SUBSCRIPTION_TYPE.type, preferences.user?.userSubscription?.alias?.valueString)
            // A missing status still writes a value, because Kotlin's toString on null yields
            // "null".
            putString(SUBSCRIPTION_STATUS.type, preferences.user?.userSubscription?.status?.valueInt.toString())
            putString(
                CONNECTION_MODE.type,
                analyticManager.getConnectionMode().name
            )
            putString(PROPERTY_USER_UUID_TOKEN.type, preferences.uuidToken)
            // Authorisation is stored as 1 or 0, while playback state is stored as a Boolean.
            putInt(UserAuthorized.type, if (analyticManager.isUserAuthorized()) 1 else 0)
            putBoolean(MUSIC_IS_PLAYING.type, analyticManager.isMusicPlaying())
            putString(
                OPERATOR_NAME.type,
                context.getSystemService(TelephonyManager::class.java)?.networkOperatorName
            )
        } catch (e: Exception) {
            e.logError()
        }

        return this
    }
}
