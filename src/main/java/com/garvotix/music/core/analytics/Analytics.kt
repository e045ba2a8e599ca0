/*
 * Collects user attributes and app events in one singleton and forwards them to several analytics
 * and messaging SDKs. Every user property goes through setUserPropertyInternal, which writes it as
 * a Firebase user property, as a OneSignal tag and into a shared bundle. Each event built by the
 * nested objects copies that shared bundle, adds its own keys and goes through logEventInternal to
 * Firebase and UserX; some content events also go to the Facebook app-events logger. initialize
 * fills the shared bundle from stored preferences and the saved user, so events logged before it
 * carry fewer global properties. Dependencies come from Koin, which must be started before the
 * object is first touched.
 */
package com.garvotix.music.core.analytics

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager

import androidx.core.app.NotificationManagerCompat

import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Auth as LegacyAuth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.logging.logger.ILogger
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import pro.userx.UserX

@Deprecated("Use Analytics.kt from analytics package")
object Analytics : KoinComponent {

    /**
     * Cap that prepareString applies to Firebase property values and to free-text event
     * parameters; a 150-character playlist name is sent as its first 100 characters.
     */
    private const val MAX_STRING_LENGTH = 100
    private const val KEY_PROPERTY_USER_GUID = "user_guid"
    private const val KEY_PROPERTY_USER_TYPE = "user_type"
    private const val KEY_PROPERTY_USER_APP_THEME = "user_app_theme"
    private const val KEY_PROPERTY_USER_SUBSCRIPTION_STATUS = "user_subscription_status"
    private const val KEY_PROPERTY_USER_SUBSCRIPTION_TYPE = "user_subscription_type"
    private const val KEY_PROPERTY_USER_PLAYLIST_COUNT = "user_playlist_count"
    private const val KEY_PROPERTY_USER_APP_LOCALE = "user_app_language"
    private const val KEY_PROPERTY_LISTENED_TRACKS_COUNT = "user_tracks_listened"
    private const val KEY_PROPERTY_LISTENED_TRACKS_DURATION = "user_playtime_total"
    private const val KEY_PROPERTY_PUSH_PERMISSION_GRANTED = "user_push_permission"

    /**
     * Resolved lazily through Koin, but the Firebase and app-events fields below read it while the
     * object initializes. So the very first access to Analytics already needs a running Koin graph
     * that can supply a Context.
     */
    private val context: Context by inject()
    private val prefs: Prefs by inject()
    private val logger: ILogger by inject()
    private val firebaseInstance = FirebaseAnalytics.getInstance(context)
    private val appEventsLogger = AppEventsLogger.newLogger(context)

    /**
     * Shared mutable state: every user property written since startup, keyed by property name and
     * merged into each Firebase and UserX event. Keys are only added or overwritten; nothing here
     * removes them.
     */
    private val globalEventsProperties = Bundle()

    /**
     * Replays the stored user and preferences into all sinks, so it belongs after those are
     * loaded; calling it again just rewrites the same keys.
     */
    fun initialize() {
        fillUserProperties()
    }

    /**
     * Activates AppMetrica with the flavor's key and statistics sending on, then turns on
     * automatic activity tracking. The profile ID is set only when a stored user exists; with no
     * saved user, no profile ID is set here.
     */
    fun initializeAppMetrica(application: Application) {
        val configBuilder = YandexMetricaConfig.newConfigBuilder(FlavorConstants.yandexApiKey())
            .withStatisticsSending(true)
            .build()

        YandexMetrica.activate(application, configBuilder)
        YandexMetrica.enableActivityAutoTracking(application)

        val currentUser = LegacyAuth.getUser()
        if (currentUser != null) {
            YandexMetrica.setUserProfileID(currentUser.userInfo.guid)
        }
    }

    /**
     * On login the guid goes to Firebase, the shared bundle, the app-events logger and OneSignal,
     * and the phone is registered with OneSignal as SMS and as a tag; on null each of these links
     * is cleared. The phone is read from prefs.user, not from the argument, and gets a "+" prefix:
     * a stored phone "123" becomes "+123", and a missing one becomes just "+".
     */
    fun setUser(user: User?) {
        if (user != null) {
            // This writes the guid property from prefs.user rather than from the user passed in.
            GlobalEventProperties.setUserAuthorized(true)
            setUserPropertyInternal(KEY_PROPERTY_USER_GUID, user.userInfo.guid)
            AppEventsLogger.setUserID(user.userInfo.guid)
            OneSignal.login(user.userInfo.guid)
            OneSignal.User.addSms("+${prefs.user?.userInfo?.phone.orEmpty()}")
            OneSignal.User.addTag("user_phone", "+${prefs.user?.userInfo?.phone.orEmpty()}")
        } else {
            AppEventsLogger.clearUserID()
            GlobalEventProperties.setUserAuthorized(false)
            OneSignal.logout()
            OneSignal.User.removeSms("")
            OneSignal.User.removeTag("user_phone")
        }
    }

    /**
     * Status and type always reach the global event keys, but status 0 skips the
     * user_subscription_status property, so an earlier nonzero value there is not overwritten. For
     * example, (0, "x") stores Subscription_Status "0" and user_subscription_type "x" while
     * user_subscription_status keeps its old value.
     */
    fun setUserSubscriptionStatus(subStatus: Int, subType: String) {
        GlobalEventProperties.setUserSubscriptionStatus(subStatus)
        GlobalEventProperties.setUserSubscriptionType(subType)
        if (subStatus != 0) setUserPropertyInternal(KEY_PROPERTY_USER_SUBSCRIPTION_STATUS, subStatus.toString())
        setUserPropertyInternal(KEY_PROPERTY_USER_SUBSCRIPTION_TYPE, subType)
    }

    fun setUserType(userType: Int) {
        GlobalEventProperties.setUserType(userType)
        setUserPropertyInternal(KEY_PROPERTY_USER_TYPE, userType.toString())
    }

    /**
     * The same string also becomes the OneSignal user language.
     */
    fun setLocale(locale: String) {
        setUserPropertyInternal(KEY_PROPERTY_USER_APP_LOCALE, locale)
        OneSignal.User.setLanguage(locale)
    }

    /**
     * Persists the new count before publishing it, so the property matches the stored value: a
     * stored 3 becomes 4 and "4" is sent.
     */
    fun incrementPlaylistCount() {
        prefs.playlistCount += 1
        setUserPropertyInternal(KEY_PROPERTY_USER_PLAYLIST_COUNT, prefs.playlistCount.toString())
    }

    /**
     * Only published as a user property; unlike the playlist count, nothing here stores it in
     * prefs.
     */
    fun setListenedTracksCount(count: Int) {
        setUserPropertyInternal(KEY_PROPERTY_LISTENED_TRACKS_COUNT, count.toString())
    }

    fun setListenedTracksDuration(duration: Int) {
        setUserPropertyInternal(KEY_PROPERTY_LISTENED_TRACKS_DURATION, duration.toString())
    }

    /**
     * Replays saved state in a fixed order: first identity and subscription, then theme, locale
     * and push permission, then token, phone, payment system name, network operator name and
     * counters. Null values, such as no stored user or no payment system, are still written; they
     * show up as "null" in Firebase and as an empty tag in OneSignal.
     */
    private fun fillUserProperties() {
        val user = LegacyAuth.getUser()

        if (user != null) {
            setUser(user)
            val status = user.userSubscription.status
            val userSub = user.userSubscription
            // Both the subscription and its status must be present. The same numeric status, or 0
            // when it has no value, is used as both the subscription status and the user type.
            if (status != null && userSub != null) {
                setUserSubscriptionStatus(status.valueInt.orZero(), userSub.alias?.valueString.orEmpty())
                setUserType(status.valueInt.orZero())
            }
        }

        setTheme(prefs.theme)
        setLocale(prefs.language)
        setPushPermissionGranted()

        setUserPropertyInternal(AnalyticsProperty.PROPERTY_USER_UUID_TOKEN.type, prefs.uuidToken)
        setUserPropertyInternal(AnalyticsProperty.USER_PHONE.type, prefs.user?.userInfo?.phone)
        setUserPropertyInternal(
            AnalyticsProperty.PAYMENT_METHOD.type,
            prefs.user?.userSubscription?.currentPaymentSystem?.name
        )
        setUserPropertyInternal(
            AnalyticsProperty.OPERATOR_NAME.type,
            context.getSystemService(TelephonyManager::class.java)?.networkOperatorName
        )

        // Only the counts kept in prefs are replayed; the listened-tracks duration is not restored
        // here.
        setUserPropertyInternal(KEY_PROPERTY_USER_PLAYLIST_COUNT, prefs.playlistCount.toString())
        setUserPropertyInternal(KEY_PROPERTY_LISTENED_TRACKS_COUNT, prefs.listenedTracksCount.toString())
    }

    /**
     * Each sink gets a different form of the value. Firebase receives it cut to 100 characters,
     * with null as the text "null". The shared bundle keeps the raw value, including null.
     * OneSignal gets it untruncated, with null turned into an empty string.
     */
    private fun setUserPropertyInternal(key: String, value: String?) {
        firebaseInstance.setUserProperty(key, prepareString(value))
        globalEventsProperties.putString(key, value)
        OneSignal.User.addTag(key, value.orEmpty())
    }

    /**
     * Stores the theme twice, under user_app_theme and under the capitalized global key
     * User_Interface_Theme.
     */
    private fun setTheme(theme: String) {
        setUserPropertyInternal(KEY_PROPERTY_USER_APP_THEME, theme)
        GlobalEventProperties.setUserTheme(theme)
    }

    /**
     * Returns a copy, so keys that callers add for one event never leak into the shared bundle.
     */
    private fun getBundle(): Bundle {
        return Bundle(globalEventsProperties)
    }

    /**
     * Null becomes the text "null" instead of being dropped; "abc" stays "abc".
     */
    private fun prepareString(string: String?): String {
        return string?.take(MAX_STRING_LENGTH) ?: "null"
    }

    /**
     * Encodes the system notification setting as a number: enabled gives "1", disabled gives "2".
     */
    private fun setPushPermissionGranted() {
        val permissionGranted = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val doubleValue = if (permissionGranted) 1 else 2
        setUserPropertyInternal(KEY_PROPERTY_PUSH_PERMISSION_GRANTED, doubleValue.toString())
    }

    /**
     * With the default argument the shared bundle itself is sent as is. A caller's bundle first
     * receives every shared key, which overwrites any of its own keys with the same name. The
     * bundle then goes to Firebase, goes to UserX flattened to strings, and is written to the
     * debug log.
     */
    private fun logEventInternal(eventName: String, bundle: Bundle = globalEventsProperties) {
        if (bundle != globalEventsProperties) bundle.putAll(globalEventsProperties)
        firebaseInstance.logEvent(eventName, bundle)
        UserX.addEvent(eventName, bundle.toMap())
        logger.debug("Firebase event: $eventName; bundle = $bundle")
    }

    /**
     * Sends only the bundle it is given; unlike logEventInternal it adds no shared properties, so
     * the view-content and achievement events carry just their own parameters.
     */
    private fun logEventToFacebook(eventName: String, bundle: Bundle = globalEventsProperties) {
        appEventsLogger.logEvent(eventName, bundle)
    }

    /**
     * Flattens each value with toString: a Boolean shuffle flag becomes "true" or "false", an Int
     * id becomes its digits, and a null value becomes an empty string.
     */
    private fun Bundle.toMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        keySet().forEach { key -> map[key] = get(key)?.toString().orEmpty() }
        return map
    }

    /**
     * Uses the same storage path as the top-level setters but under separate capitalized keys, so
     * each value lands both as a user property and in every later event bundle.
     */
    object GlobalEventProperties {

        private const val KEY_EVENT_GLOBAL_PROPERTY_USER_INTERFACE_THEME = "User_Interface_Theme"
        private const val KEY_EVENT_GLOBAL_PROPERTY_SUBSCRIPTION_STATUS = "Subscription_Status"
        private const val KEY_EVENT_GLOBAL_PROPERTY_SUBSCRIPTION_TYPE = "Subscription_Type"
        private const val KEY_EVENT_GLOBAL_PROPERTY_USER_TYPE = "User_Type"

        fun setUserAuthorized(isAuthorized: Boolean) {
            if (isAuthorized) {
                setUserPropertyInternal(AnalyticsProperty.PROPERTY_USER_GUID.type, prefs.user?.userInfo?.guid.orEmpty())
            } else {
                // Logout stores an empty guid instead of removing the key, so later events still
                // carry the key with an empty value.
                setUserPropertyInternal(AnalyticsProperty.PROPERTY_USER_GUID.type, "")
            }
        }

        fun setUserTheme(theme: String) {
            setUserPropertyInternal(KEY_EVENT_GLOBAL_PROPERTY_USER_INTERFACE_THEME, theme)
        }

        fun setUserSubscriptionStatus(status: Int) {
            setUserPropertyInternal(KEY_EVENT_GLOBAL_PROPERTY_SUBSCRIPTION_STATUS, status.toString())
        }

        fun setUserSubscriptionType(type: String) {
            setUserPropertyInternal(KEY_EVENT_GLOBAL_PROPERTY_SUBSCRIPTION_TYPE, type)
        }

        fun setUserType(userType: Int) {
            setUserPropertyInternal(KEY_EVENT_GLOBAL_PROPERTY_USER_TYPE, userType.toString())
        }
    }

    /**
     * Each player event adds the current repeat mode name and shuffle flag, read from prefs at
     * logging time, on top of the shared properties.
     */
    object Player {

        private const val KEY_PLAYER_PROPERTY_REPEAT = "repeat_state"
        private const val KEY_PLAYER_PROPERTY_SHUFFLE = "shuffle_state"

        private const val KEY_EVENT_PLAYER_OPENED = "player_opened"
        private const val KEY_EVENT_PLAYER_SEEK = "player_seek"
        private const val KEY_EVENT_PLAYER_MINIMIZED_BY_BUTTON = "player_minimized_button"
        private const val KEY_EVENT_PLAYER_NEXT_BUTTON = "player_next_button"
        private const val KEY_EVENT_PLAYER_PREV_BUTTON = "player_prev_button"
        private const val KEY_EVENT_PLAYER_NEXT_SWIPE = "player_next_swipe"
        private const val KEY_EVENT_PLAYER_PREV_SWIPE = "player_prev_swipe"
        private const val KEY_EVENT_PLAYER_QUEUE_OPEN_BUTTON = "player_queue_opened_button"
        private const val KEY_EVENT_PLAYER_QUEUE_MINIMIZE_BUTTON = "player_queue_minimized_button"
        private const val KEY_EVENT_PLAYER_MINI_PLAY = "player_mini_play"
        private const val KEY_EVENT_PLAYER_MINI_PAUSE = "player_mini_pause"
        private const val KEY_EVENT_PLAYER_SHUFFLE = "player_control_shuffle"
        private const val KEY_EVENT_PLAYER_REPEAT = "player_control_repeat"
        private const val KEY_EVENT_PLAYER_BG_PAUSE = "player_bg_pause"
        private const val KEY_EVENT_PLAYER_BG_PLAY = "player_bg_play"
        private const val KEY_EVENT_PLAYER_BG_NEXT = "player_bg_control_next"
        private const val KEY_EVENT_PLAYER_BG_PREV = "player_bg_control_prev"


        /**
         * The copy from getBundle receives the two player keys. logEventInternal then merges the
         * shared keys again, which changes nothing because they came from the same bundle a moment
         * earlier.
         */
        private fun getPlayerBundle(): Bundle {
            return getBundle().also {
                it.putString(KEY_PLAYER_PROPERTY_REPEAT, prefs.repeat.name)
                it.putBoolean(KEY_PLAYER_PROPERTY_SHUFFLE, prefs.isShuffle)
            }
        }

        fun playerOpened() {
            logEventInternal(KEY_EVENT_PLAYER_OPENED, getPlayerBundle())
        }

        fun playerSeek() {
            logEventInternal(KEY_EVENT_PLAYER_SEEK, getPlayerBundle())
        }

        fun playerMinimizedButton() {
            logEventInternal(KEY_EVENT_PLAYER_MINIMIZED_BY_BUTTON, getPlayerBundle())
        }

        fun playerNextButton() {
            logEventInternal(KEY_EVENT_PLAYER_NEXT_BUTTON, getPlayerBundle())
        }

        fun playerPrevButton() {
            logEventInternal(KEY_EVENT_PLAYER_PREV_BUTTON, getPlayerBundle())
        }

        fun playerNextSwipe() {
            logEventInternal(KEY_EVENT_PLAYER_NEXT_SWIPE, getPlayerBundle())
        }

        fun playerPrevSwipe() {
            logEventInternal(KEY_EVENT_PLAYER_PREV_SWIPE, getPlayerBundle())
        }

        fun playerQueueOpenButton() {
            logEventInternal(KEY_EVENT_PLAYER_QUEUE_OPEN_BUTTON, getPlayerBundle())
        }

        fun playerQueueMinimizeButton() {
            logEventInternal(KEY_EVENT_PLAYER_QUEUE_MINIMIZE_BUTTON, getPlayerBundle())
        }

        fun playerShuffle() {
            logEventInternal(KEY_EVENT_PLAYER_SHUFFLE, getPlayerBundle())
        }

        fun playerRepeat() {
            logEventInternal(KEY_EVENT_PLAYER_REPEAT, getPlayerBundle())
        }

        fun playerMiniPause() {
            logEventInternal(KEY_EVENT_PLAYER_MINI_PAUSE, getPlayerBundle())
        }

        fun playerMiniPlay() {
            logEventInternal(KEY_EVENT_PLAYER_MINI_PLAY, getPlayerBundle())
        }

        fun playerBgPause() {
            logEventInternal(KEY_EVENT_PLAYER_BG_PAUSE, getPlayerBundle())
        }

        fun playerBgPlay() {
            logEventInternal(KEY_EVENT_PLAYER_BG_PLAY, getPlayerBundle())
        }

    }


    /**
     * This event and the other parameterless ones below pass no bundle, so they send the shared
     * bundle itself with no extra keys.
     */
    object Search {

        private const val KEY_EVENT_SEARCH_SUGGEST_SELECTED = "search_suggest_selected"
        private const val KEY_EVENT_SEARCH_INPUT_RESET = "search_input_reseted"

        fun suggestSelected() {
            logEventInternal(KEY_EVENT_SEARCH_SUGGEST_SELECTED)
        }

        fun inputReset() {
            logEventInternal(KEY_EVENT_SEARCH_INPUT_RESET)
        }
    }

    object Settings {

        private const val KEY_EVENT_SETTINGS_THEME_CHANGED = "settings_theme_changed"
        private const val KEY_EVENT_SETTINGS_LANGUAGE_CHANGED = "settings_language_changed"
        private const val KEY_EVENT_SETTINGS_SUBSCRIPTION_CHANGE_REQUEST =
            "settings_subscription_change_requested"
        private const val KEY_EVENT_SETTINGS_LOGOUT_PRESSED = "settings_logout_pressed"

        fun languageChanged() {
            logEventInternal(KEY_EVENT_SETTINGS_LANGUAGE_CHANGED)
        }

        fun subscriptionChangeRequest() {
            logEventInternal(KEY_EVENT_SETTINGS_SUBSCRIPTION_CHANGE_REQUEST)
        }

        /**
         * Theme properties are refreshed from prefs before logging, so this event already carries
         * the new theme; swapping the two calls would send the old one.
         */
        fun themeChanged() {
            setTheme(prefs.theme)
            logEventInternal(KEY_EVENT_SETTINGS_THEME_CHANGED)
        }

        fun logoutPressed() {
            logEventInternal(KEY_EVENT_SETTINGS_LOGOUT_PRESSED)
        }
    }

    object Subscription {

        private const val KEY_EVENT_SUBSCRIPTION_SUSPENDED = "subscription_suspended"

        fun subscriptionSuspended() {
            logEventInternal(KEY_EVENT_SUBSCRIPTION_SUSPENDED)
        }
    }

    object Auth {

        private const val KEY_EVENT_AUTH_OFERTA_DETAILS_PRESSED = "auth_oferta_details_pressed"
        private const val KEY_EVENT_AUTH_EXPERIMENT_2003_ACTIVATED = "experiment_2003_activated"

        fun ofertaDetailsPressed() {
            logEventInternal(KEY_EVENT_AUTH_OFERTA_DETAILS_PRESSED)
        }

        fun activateExperiment2003() {
            logEventInternal(KEY_EVENT_AUTH_EXPERIMENT_2003_ACTIVATED)
        }
    }

    object Beeline4gBonus {

        private const val KEY_EVENT_BEELINE_4G_BONUS_ACTIVATE = "beeline_4g_bonus_activate"

        fun activateBonus() {
            logEventInternal(KEY_EVENT_BEELINE_4G_BONUS_ACTIVATE)
        }
    }

    object Notification {

        private const val KEY_EVENT_NOTIFICATION_RECEIVE = "notification_receive_custom"
        private const val KEY_EVENT_NOTIFICATION_OPEN = "notification_open_custom"

        fun receive() {
            logEventInternal(KEY_EVENT_NOTIFICATION_RECEIVE)
        }

        fun open() {
            logEventInternal(KEY_EVENT_NOTIFICATION_OPEN)
        }
    }

    object System {

        private const val KEY_EVENT_SYSTEM_ALERT_TRACK_TIMEOUT = "system_alert_track_timeout"

        private const val KEY_EVENT_PROPERTY_URI = "requested_uri"
        private const val KEY_EVENT_PROPERTY_ERROR_MESSAGE = "error_message"

        /**
         * Takes the first run of non-whitespace after "Unable to connect to " as the requested
         * URI, so "Unable to connect to host/a.mp3 now" gives "host/a.mp3". If that phrase is
         * absent, the whole message is used. The URI and the message are each cut to 100
         * characters.
         */
        fun trackTimedOut(httpDataSourceMessage: String, message: String) {
            val regex = Regex("Unable to connect to ([^\\s]*)")
            val uri = regex.find(httpDataSourceMessage)?.groupValues?.getOrNull(1) ?: httpDataSourceMessage
            val bundle = getBundle().also {
                it.putString(KEY_EVENT_PROPERTY_URI, prepareString(uri))
                it.putString(KEY_EVENT_PROPERTY_ERROR_MESSAGE, prepareString(message))
            }
            logEventInternal(KEY_EVENT_SYSTEM_ALERT_TRACK_TIMEOUT, bundle)
        }

        // A server error (500, 502, 504) to a request, with how long in seconds its answer took
        fun responseError(url: okhttp3.HttpUrl, responseTimeSeconds: Long) {
            // The URL text is truncated like other free text. The time goes in as a Long, so UserX
            // receives it as decimal text.
            val bundle = getBundle().also {
                it.putString(KEY_EVENT_PROPERTY_URI, prepareString(url.toString()))
                it.putLong("response_time", responseTimeSeconds)
            }
            logEventInternal("system_response_error", bundle)
        }
    }

    object Content {

        private const val KEY_EVENT_CONTENT_RADIO_PLAY_REQUESTED = "content_radio_stream_requested"
        private const val KEY_EVENT_CONTENT_RADIO_PLAY_RECEIVED = "content_radio_stream_receiving"
        private const val KEY_EVENT_CONTENT_MORE = "content_more"
        private const val KEY_EVENT_PROPERTY_RADIO_PLAY_REQUESTED_URL = "radio_url"
        private const val KEY_EVENT_PROPERTY_CONTENT_MORE_SLUG = "slug"
        private const val KEY_EVENT_CONTENT_ARTIST_OPEN = "content_artist_open"
        private const val KEY_EVENT_CONTENT_SELECTION_OPEN = "content_selection_open"
        private const val KEY_EVENT_PROPERTY_CONTENT_ID = "content_id"
        private const val KEY_EVENT_PROPERTY_CONTENT_NAME = "content_name"

        /**
         * Firebase gets the truncated URL under radio_url. Facebook gets content type "radio", no
         * content name, and the truncated URL as the content id.
         */
        fun radioPlayRequested(url: String) {
            val bundle = getBundle().also {
                it.putString(KEY_EVENT_PROPERTY_RADIO_PLAY_REQUESTED_URL, prepareString(url))
            }
            logEventInternal(KEY_EVENT_CONTENT_RADIO_PLAY_REQUESTED, bundle)
            logViewContentEventToFacebook("radio", null, prepareString(url))
        }

        fun radioPlayReceived() {
            logEventInternal(KEY_EVENT_CONTENT_RADIO_PLAY_RECEIVED)
        }

        /**
         * Both sinks get the numeric id and the truncated name. A null name stays null instead of
         * becoming "null", because prepareString is only applied inside let.
         */
        fun artistOpen(id: Int, name: String?) {
            logEventInternal(KEY_EVENT_CONTENT_ARTIST_OPEN, contentBundle(id, name))
            logViewContentEventToFacebook("artist", name?.let { prepareString(it) }, id.toString())
        }

        fun selectionOpen(id: Int, title: String?) {
            logEventInternal(KEY_EVENT_CONTENT_SELECTION_OPEN, contentBundle(id, title))
            logViewContentEventToFacebook("selection", title?.let { prepareString(it) }, id.toString())
        }

        /**
         * A null name is still stored under content_name as a null entry, which toMap later turns
         * into an empty string for UserX.
         */
        private fun contentBundle(id: Int, name: String?) = getBundle().also {
            it.putInt(KEY_EVENT_PROPERTY_CONTENT_ID, id)
            it.putString(KEY_EVENT_PROPERTY_CONTENT_NAME, name?.let { n -> prepareString(n) })
        }

        fun showMore(slug: String) {
            val bundle = getBundle().also {
                it.putString(KEY_EVENT_PROPERTY_CONTENT_MORE_SLUG, prepareString(slug))
            }
            logEventInternal(KEY_EVENT_CONTENT_MORE, bundle)
        }

        /**
         * Starts from a fresh bundle rather than getBundle, so no shared properties are attached
         * to these events.
         */
        private fun logViewContentEventToFacebook(contentType: String?, contentData: String?, contentId: String?) {
            val params = Bundle().also {
                it.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType)
                it.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData)
                it.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId)
            }
            logEventToFacebook(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params)
        }

        /**
         * Follows the artistOpen pattern with content type "album" and an inline Firebase event
         * name.
         */
        fun albumOpen(id: Int, name: String?) {
            logEventInternal("content_album_open", contentBundle(id, name))
            logViewContentEventToFacebook("album", name?.let { prepareString(it) }, id.toString())
        }

        fun playlistOpen(id: Int, title: String?) {
            logEventInternal("content_playlist_open", contentBundle(id, title))
            logViewContentEventToFacebook("playlist", title?.let { prepareString(it) }, id.toString())
        }
    }

    object Functional {

        private const val KEY_EVENT_PROPERTY_CONTENT_TYPE = "content_type"
        private const val KEY_EVENT_PROPERTY_CONTENT_ID = "content_id"
        private const val KEY_EVENT_PROPERTY_PLAYLIST_NAME = "playlist_name"

        private const val KEY_EVENT_FUNCTIONAL_PLAYLIST_CREATED = "f_playlist_created"
        private const val KEY_EVENT_FUNCTIONAL_TRACK_ADDED_TO_PLAYLIST = "f_track_added_to_playlist"

        // Known content types 1..4 map to themselves, anything else to "0"
        private fun likeContentTypeToString(contentType: Int): String {
            return when (contentType) {
                1 -> "1"
                2 -> "2"
                3 -> "3"
                4 -> "4"
                else -> "0"
            }
        }

        fun playlistCreated(name: String) {
            val bundle = getBundle().also {
                it.putString(KEY_EVENT_PROPERTY_PLAYLIST_NAME, prepareString(name))
            }
            logEventInternal(KEY_EVENT_FUNCTIONAL_PLAYLIST_CREATED, bundle)
        }

        /**
         * First logs to Firebase and UserX with the shared properties, then to Facebook as an
         * unlocked-achievement event whose description is the same event name.
         */
        fun trackAddedToPlaylist() {
            logEventInternal(KEY_EVENT_FUNCTIONAL_TRACK_ADDED_TO_PLAYLIST)
            logTrackAddedToPlaylistToFacebook(KEY_EVENT_FUNCTIONAL_TRACK_ADDED_TO_PLAYLIST)
        }

        private fun logTrackAddedToPlaylistToFacebook(description: String) {
            val params = Bundle().also {
                it.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description)
            }
            logEventToFacebook(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, params)
        }
    }

    object Onboarding {

        private const val KEY_EVENT_ONBOARDING_STARTED = "onboarding_started"
        private const val KEY_EVENT_ONBOARDING_COMPLETED = "onboarding_completed"
        private const val KEY_EVENT_PROPERTY_ONBOARDING_INTERRUPTED = "interrupted"

        fun onboardingStarted() {
            logEventInternal(KEY_EVENT_ONBOARDING_STARTED)
        }

        // Interrupted when the user leaves before the last page
        fun onboardingCompleted(interrupted: Boolean) {
            // The flag is stored as a Boolean, so Firebase gets a Boolean value and UserX gets
            // "true" or "false".
            val bundle = getBundle().also {
                it.putBoolean(KEY_EVENT_PROPERTY_ONBOARDING_INTERRUPTED, interrupted)
            }
            logEventInternal(KEY_EVENT_ONBOARDING_COMPLETED, bundle)
        }
    }
}
