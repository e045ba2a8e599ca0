/*
 * Keeps the app's settings and session state in SharedPreferences through the base class. Most
 * values are delegated properties bound to fixed keys, and hand-written accessors cover reads or
 * writes that need more work. The user is stored as four separately serialized parts, assembled
 * into one User on first read, and cached in _user until the setter replaces it. The auth, refresh
 * and in-app purchase tokens go through encoded() on write and decoded() on read, and are written
 * with commit(), while most other writes use apply(). Some setters also notify others: the offline
 * flag sends a local broadcast and an analytics event, and the country code setter wakes the flow
 * behind observeCodeCountry().
 */
package com.garvotix.music.core.data.legacy

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.user.AvailableSubscription
import com.garvotix.music.app_entities.user.TokenData
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.app_entities.user.UserInfo
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.bonus.model.BonusInfoResult
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerMode
import com.garvotix.music.core.player.PlayerRepeat
import com.garvotix.music.core.standalone.basePrefs.BaseSharedPreferences
import com.garvotix.music.core.standalone.utils.enums.CrashlyticsKeys
import com.garvotix.music.core.standalone.utils.enums.saveToCrashlytics
import com.garvotix.music.core.standalone.utils.extension.decoded
import com.garvotix.music.core.standalone.utils.extension.encoded
import com.garvotix.music.entity.authEntities.CountriesEntity
import com.garvotix.music.logging.logger.ILogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.json.JSONObject
import java.util.UUID
import kotlin.random.Random

/**
 * bm carries the offline-mode broadcast, and logger receives a line each time the user is saved.
 */
class Prefs(
    private val context: Context,
    private val bm: LocalBroadcastManager,
    private val logger: ILogger
) : BaseSharedPreferences(context) {


    /**
     * In-memory copy of the assembled user; it stays null while no complete user is stored, so
     * each read of user retries the stored parts.
     */
    private var _user: User? = null

    /**
     * Serves only as a signal: the country code setter assigns Trigger here, and
     * observeCodeCountry() builds its flow from it.
     */
    private val codeCountryFlow = MutableStateFlow(Trigger)

    var alertAfterLikeClickWasShown by booleanPref("KEY_ALERT_AFTER_LIKE_CLICK_WAS_SHOWN")

    var needDownloadLikedTracks by booleanPref("KEY_NEED_DOWNLOAD_LIKED_TRACKS")

    var videoRecordingEnabled by booleanPref("KEY_VIDEO_RECORDING_ENABLED")

    var userHasVisitedRecomOrSearch by booleanPref("KEY_USER_HAS_VISITED_RECOM_OR_SEARCH")

    var isShuffle by booleanPref("KEY_PLAYER_SHUFFLE")

    var isOldCacheFromOldProjectCleared by booleanPref("KEY_IS_OLD_CACHE_FROM_OLD_PROJECTS_CLEADER")

    var updateWasSuggested by booleanPref("KEY_UPDATE_WAS_SUGGESTED")

    var updateInstallAvailable by booleanPref("KEY_UPDATE_INSTALL_AVAILABLE")

    var wasJpgCacheCleared by booleanPref("KEY_WAS_JPG_CACHE_CLEARED")

    var wasStingrayOnboardingShown by booleanPref("KEY_WAS_STINGRAY_ONBOARDING_SHOWN")

    var isAutoDownloadScheduled by booleanPref("KEY_IS_AUTO_DOWNLOAD_SCHEDULED")

    var isOldUserTriedToAuthorize by booleanPref("KEY_IS_OLD_USER_TRIED_TO_AUTH")

    var exMonthlyTariffIsDefault by booleanPref("KEY_EX_MONTHLY_TARIFF_IS_DEFAULT")

    var isTopicSubscribed by booleanPref("KEY_IS_TOPIC_SUBSCRIBED")

    var isGcmTokenSent by booleanPref("KEY_IS_GCM_TOKEN_SENT")

    var playlistCount by intPref("KEY_USER_PLAYLIST_COUNT")

    // The ids of the playlists that hold 'My Collection' (tracks, albums, collections, artists), as the server gives them
    var collectionTracksId by intPref("KEY_COLLECTION_TRACKS_ID")
    var collectionAlbumsId by intPref("KEY_COLLECTION_ALBUMS_ID")
    var collectionCollectionsId by intPref("KEY_COLLECTION_COLLECTIONS_ID")
    var collectionPeoplesId by intPref("KEY_COLLECTION_PEOPLES_ID")

    var listenedTracksCount by intPref("KEY_LISTENED_TRACKS_COUNT")

    var listenedTracksDuration by intPref("KEY_LISTENED_TRACKS_DURATION")

    var appLaunchesCount by intPref("KEY_APP_LAUNCHES_COUNT")

    var countOfLogoutsBecauseTokenDied by intPref("KEY_COUNT_OF_LOGOUTS_BECAUSE_TOKEN_DIED")

    /**
     * The stored key name differs from the property name; keys are persisted, so renaming one
     * would orphan values already saved on devices.
     */
    var catalogLastUpdatedTime by longPref("KEY_SHOPWINDOW_TIME_NEW")

    var tokenLastSuccessfulUpdateTime by longPref("KEY_TOKEN_LAST_SUCCESSFUL_UPDATE_TIME")

    var lastSuccessfulAuthorizationTime by longPref("KEY_LAST_SUCCESSFUL_AUTHORIZATION_TIME")

    var lastFailureAuthorizationTime by longPref("KEY_LAST_FAILURE_AUTHORIZATION_TIME")

    var trafficStatsLastSentDate by longPref("KEY_TRAFFIC_LAST_SENT_DATE")

    var logFileCreationDate by longPref("logsCreationDate")

    var userCountryName by stringPref("USER_COUNTRY_NAME")

    var nextRefreshToken by stringPrefNullable("KEY_NEXT_REFRESH_TOKEN")

    var exPhoneNumber by stringPrefNullable("KEY_EX_PHONE_NUMBER")

    var experimentalMsisdnHash by stringPrefNullable("KEY_EXPERIMENTAL_MSISDN_HASH")

    var fcmToken by stringPref("KEY_FCM_TOKEN")

    var user: User?
        get() {
            // Returns the cached user if there is one, otherwise rebuilds it from the four stored
            // parts.
            return _user ?: run {
                val userInfo = getSerializable(KEY_USER_INFO, UserInfo::class.java)
                val userSubscription = getSerializable(KEY_USER_SUBSCRIPTION, UserSubscription::class.java)
                val userTokenData = getSerializable(KEY_USER_TOKEN_DATA, TokenData::class.java)
                // The list of available subscriptions is generic, so its element type comes from
                // the type that PrefsUserClosure supplies.
                val tokenTypeAvailableSubs = PrefsUserClosure().type
                val availableSubscriptions = getSerializable<ArrayList<AvailableSubscription>>(KEY_USER_AVAILABLE_SUBS, tokenTypeAvailableSubs)
                // If any one of the four parts is missing, the whole user reads as null and
                // nothing is cached.
                if (userInfo == null || userSubscription == null || userTokenData == null || availableSubscriptions == null) {
                    _user = null
                } else {
                    _user = User(
                        userInfo = userInfo as UserInfo,
                        userSubscription = userSubscription as UserSubscription,
                        tokenData = userTokenData as TokenData,
                        availableSubscriptions = (availableSubscriptions as? ArrayList<*>).orEmpty()
                            .mapNotNull { it as? AvailableSubscription }
                    )
                }
                _user
            }
        }
        set(value) {
            // Logs before caching, and logs null too, so clearing the user also leaves a trace.
            logUser(value)
            _user = value
            // A null user passes null for every part, which makes the getter return null
            // afterwards.
            setSerializable(KEY_USER_INFO, value?.userInfo)
            setSerializable(KEY_USER_SUBSCRIPTION, value?.userSubscription)
            setSerializable(KEY_USER_TOKEN_DATA, value?.tokenData)
            setSerializable(KEY_USER_AVAILABLE_SUBS, value?.availableSubscriptions?.toTypedArray())
        }

    var isOffline : Boolean
        get() {
            return prefs.getBoolean(KEY_OFFLINE, false)
        }
        set(value) {
            // apply() updates the in-memory preferences at once, so receivers of the broadcast
            // already read the new value from the getter.
            editor.putBoolean(KEY_OFFLINE, value).apply()
            bm.sendBroadcast(Intent(ONLINE_OFFLINE_CHANGED))
            Analytics.logEventToFirebase(FirebaseAnalyticEvent.SETTINGS_CONNECTION_MODE_CHANGED)
        }

    var userPhoneNumberCodeCountry: String
        get() {
            // A missing code reads as an empty string.
            return prefs.getString("USER_PHONE_NUMBER_CODE_COUNTRY", null)
                ?: return ""
        } set(value) {
            editor.putString("USER_PHONE_NUMBER_CODE_COUNTRY", value).apply()
            // Wakes observeCodeCountry() collectors after the new code is written.
            codeCountryFlow.value = Trigger
        }

    /**
     * When no language has been chosen, the default comes from the lang_code string resource.
     */
    var language by stringPref(KEY_LANG, context.getString(R.string.lang_code))

    var jwtTokenAuth: String
        get() {
            // With no stored token the getter returns "0", not null. The setter stores the value
            // with a "Bearer " prefix, so a read returns that prefix as well.
            return prefs.getString(KEY_JWT_TOKEN_AUTH, null)?.decoded()
                ?: "0"
        }
        set(value) {
            // commit() writes synchronously, so the token is on disk before the setter returns.
            editor.putString(KEY_JWT_TOKEN_AUTH, "Bearer $value".encoded()).commit()
        }

    var refreshToken: String
        get() {
            return prefs.getString(KEY_JWT_TOKEN_REFRESH, null)?.decoded()
                ?: ""
        }
        set(value) {
            editor.putString(KEY_JWT_TOKEN_REFRESH, value.encoded()).commit()
            // Only whether the token is blank is sent to Crashlytics, never the token itself.
            saveToCrashlytics(CrashlyticsKeys.REFRESH, if (value.isBlank()) "empty" else "set")
        }

    val uuidToken: String get() {
        // A blank stored value counts as missing.
        return prefs.getString(KEY_UUID_TOKEN, "")?.takeIf { it.isNotBlank() }
            ?: run {
                // Fallback order: ANDROID_ID, then a random UUID, then a random non-negative Int.
                // The first non-blank result wins.
                val uuid = Settings.Secure
                    .getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    ?.takeIf { it.isNotBlank() }
                    ?: run { UUID.randomUUID().toString().takeIf { it.isNotBlank() } }
                    ?: Random.nextInt(Int.MAX_VALUE).toString()
                // Storing the chosen id makes every later read return the same value, even when it
                // came from a random fallback.
                editor.putString(KEY_UUID_TOKEN, uuid).apply()
                uuid
            }
    }

    /**
     * A missing theme counts as dark; any stored value other than DARK_THEME counts as not dark.
     */
    val isDarkTheme: Boolean
        get() = prefs.getString(KEY_THEME, DARK_THEME) == DARK_THEME

    var theme by stringPref(KEY_THEME, DARK_THEME)

    var inAppPurchaseToken: String?
        get() {
            return prefs.getString(KEY_IN_APP_PURCHASE_TOKEN, null)?.decoded()
        }
        set(value) {
            // Setting null stores null, which SharedPreferences treats as removing the key.
            editor.putString(KEY_IN_APP_PURCHASE_TOKEN, value?.encoded()).commit()
        }

    var repeat: PlayerRepeat
        get() {
            val repeatName = prefs.getString(KEY_PLAYER_REPEAT, "")
            // Matches the stored text against the enum names; an unknown or missing value falls
            // back to NONE.
            return PlayerRepeat.values().firstOrNull { it.name == repeatName }
                ?: PlayerRepeat.NONE
        }
        set(repeat) {
            editor.putString(KEY_PLAYER_REPEAT, repeat.toString()).apply()
        }

    var bonusStatus: BonusStatus? by serializablePref("KEY_BONUS_STATUS", BonusStatus::class.java)

    var bonusLastInfoResult: BonusInfoResult? by serializablePref("KEY_BONUS_INFO_RESULT", BonusInfoResult::class.java)

    /**
     * Clears only the bonus data and the next refresh token; the user, the JWT tokens and the
     * other settings stay.
     */
    fun clearUserData() {
        bonusLastInfoResult = null
        bonusStatus = null
        nextRefreshToken = null
    }

    fun observeCodeCountry(): Flow<CountriesEntity.Country?> {
        // distinctUntilChanged() stops a trigger that maps to the same country as before from
        // emitting again.
        return PrefsObserveCodeCountryInlinedMapClosure(codeCountryFlow, this)
            .distinctUntilChanged()
    }

    private fun logUser(newUser: User?) {
        if (newUser != null) {
            val newUserString = try {
                // Pretty-prints the user with an indent of 2 when its toString() is valid JSON;
                // otherwise the raw text is logged.
                JSONObject(newUser.toString()).toString(2)
            } catch (ex: Exception) {
                newUser.toString()
            }
            logger.info("Saved new user: $newUserString")
        } else {
            logger.info("Saved new user: null")
        }
    }

    companion object {

        private const val LIGHT_THEME = "light"
        private const val DARK_THEME = "dark"

        //JWT
        private const val KEY_OFFLINE = "KEY_OFFLINE"
        private const val KEY_UUID_TOKEN = "KEY_UUID_TOKEN"
        private const val KEY_JWT_TOKEN_AUTH = "KEY_JWT_TOKEN_AUTH"
        private const val KEY_JWT_TOKEN_REFRESH = "KEY_JWT_TOKEN_REFRESH"

        //Language
        private const val KEY_LANG = "KEY_LANG"

        //In-app-purchases token
        private const val KEY_IN_APP_PURCHASE_TOKEN = "KEY_IN_APP_PURCHASE_TOKEN"

        //Theme
        private const val KEY_THEME = "KEY_THEME"

        /**
         * Action of the local broadcast that the isOffline setter sends.
         */
        var ONLINE_OFFLINE_CHANGED = "ONLINE_OFFLINE_CHANGED"

        //Player
        private const val KEY_PLAYER_REPEAT = "KEY_PLAYER_REPEAT"

        //User data
        private const val KEY_USER = "USER"
        /**
         * Keys for the four parts the user getter and setter read and write; all four must be
         * present for the user to load.
         */
        private const val KEY_USER_INFO = "KEY_USER_INFO"
        private const val KEY_USER_SUBSCRIPTION = "KEY_USER_SUBSCRIPTION"
        private const val KEY_USER_TOKEN_DATA = "KEY_USER_TOKEN_DATA"
        private const val KEY_USER_AVAILABLE_SUBS = "KEY_USER_AVAILABLE_SUBS"
    }

    var listInfo: ListInfo? by serializablePref("KEY_PLAYER_LIST_INFO", ListInfo::class.java)

    var playerShuffleFirstTrackNumber by intPref("KEY_PLAYER_SHUFFLE_FIRST_TRACK_NUMBER")

    var lastIndexInPlayOrder by intPref("KEY_LAST_INDEX_IN_PLAY_ORDER")

    var lastOrderMode: PlayerMode
        get() = PlayerMode.values().firstOrNull { it.name == prefs.getString("KEY_LAST_ORDER_MODE", "") }
            ?: PlayerMode.tracks
        set(value) {
            editor.putString("KEY_LAST_ORDER_MODE", value.name).apply()
        }

    var rateViewNextShowDate by longPref("KEY_RATE_VIEW_NEXT_SHOW_DATE")

    var onboardingPassed by booleanPref("KEY_ONBOARDING_PASSED")

    // The MSISDN hash from the operator's header enrichment, kept once got
    var msisdnHash by stringPrefNullable("KEY_MSISDN_HASH")

    // The rate view shows again once the date its buttons set has come
    val needToShowRateView: Boolean
        get() = System.currentTimeMillis() >= rateViewNextShowDate

    // The header enrichment hash that a test build adds to its requests, chosen on the profile screen
    var heHeaderToAdd by stringPrefNullable("KEY_HE_HEADER_TO_ADD")
}
