/*
 * Exposes Firebase Remote Config parameters as properties of one object, each read once when the
 * object is first touched. fetchAndActivateValues applies the fetch settings and the bundled XML
 * defaults, then re-reads the properties through setVariablesValues. It then fetches and activates
 * server values, and re-reads them only if activation changed something. Properties hold copies,
 * so callers see new values only after such a refresh. Private helpers can also fetch, activate
 * and read a single key through a callback.
 */
package com.garvotix.music.core.util

import com.garvotix.music.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfig {
    /**
     * The quoted string, not the constant's name, is the key looked up in Remote Config, and the
     * two do not always match, so editing a string changes which parameter is read.
     */
    private const val KEY_USE_DESK_INITIALIZATION_DATA = "elteBexInitializationData"
    private const val PAY_ME_URL = "payMeUrl"

    private const val KEY_DEFAULT_AUTH_SUB = "defaultAuthSub"
    private const val KEY_SUBS_API_GOOGLE_MAPPER = "mapperApiSubToGoogle"
    private const val KEY_URLS_FOR_LOGGING = "urlsForLogging"
    private const val KEY_IS_NEED_TO_SHOW_SUBSCRIPTIONS = "isNeedToShowSubscriptions"
    private const val KEY_IS_BANNER_CAROUSEL_ENABLED = "isBannerCarouselEnabled"
    private const val KEY_BANNER_CAROUSEL_JSON = "bannerCarouselJson"
    private const val KEY_IS_SUBS_VISIBLE_WHEN_RENEWING = "isSubsVisibleWhenRenewing"

    private const val KEY_SERVICE_SEARCH_URL = "SERVICE_SEARCH_URL"
    private const val KEY_LIGHT_FLOW_PURCHASE = "isLightFlowInApp"

    private const val SUPPORT_VERSION = "supportVersion"
    private const val KEY_API_URL = "API_URL"
    private const val KEY_STATIC_CDN_URL = "STATIC_CDN_URL"

    private const val KEY_IS_LOCALIZATION_SCREEN_HIDED = "isLocalizationScreenHided"
    private const val KEY_IS_BANK_CARD_PAYMENT_VISIBLE = "isBankCardPaymentVisible"
    private const val KEY_IS_IN_APP_AVAILABLE = "isInAppPaymentAvailable"

    private const val KEY_IS_APP_ONLY_FOR_BEELINE = "isAppOnlyForBeeline"
    private const val KEY_IS_SUB_CONFIRMATION_DIALOG_ENABLED = "isSubConfirmationDialogEnabled"
    private const val KEY_IS_SEARCH_FIELD_IN_MIX_HIDDEN = "isSearchFieldInMixHidden"
    private const val KEY_IS_USERX_ENABLED = "isUserXEnabled"
    private const val KEY_IS_4G_BONUS_AVAILABLE = "is4GBonusAvailable"
    private const val KEY_SECURE_HEADER = "secureHeaderForRequests"
    private const val KEY_AUTO_DOWNLOADING_DATA = "autoDownloadingData"
    private const val KEY_OPERATOR_NAMES_TO_TRY_HE_ENR = "operatorNamesToTryHeEnr"
    private const val KEY_EXPERIMENT_BUTTON_ENABLED = "isExperimentButtonEnabled"
    private const val KEY_IS_STINGRAY_VISIBLE = "isStingrayVisible"
    private const val KEY_IS_SUB_MANAGEMENT_VISIBLE = "isSubscriptionManagementVisible"

    /**
     * Declared before every property so it is already assigned when their initializers run in
     * declaration order; moved lower, those initializers would call into a null instance.
     */
    private val remoteConfig = Firebase.remoteConfig
    private var  allConfigs: Map<String, FirebaseRemoteConfigValue> = remoteConfig.all
    /**
     * Initializers read whatever is active at first access; before the XML defaults are set, that
     * is Firebase's static default for the type, such as false for booleans.
     */
    var urlsForLogging: String = getString(KEY_URLS_FOR_LOGGING)
        private set
    /**
     * Not re-read by setVariablesValues, so it keeps its first-access value for the life of the
     * process.
     */
    val isUserXEnabled = getBoolean(KEY_IS_USERX_ENABLED)

    var isNeedToShowSubscriptions = getBoolean(KEY_IS_NEED_TO_SHOW_SUBSCRIPTIONS)
        private set
    var isSubscriptionManagementVisible = getBoolean(KEY_IS_SUB_MANAGEMENT_VISIBLE)
        private set
    var isSubsVisibleWhenRenewing = getBoolean(KEY_IS_SUBS_VISIBLE_WHEN_RENEWING)
        private set
    var isBannerCarouselEnabled = getBoolean(KEY_IS_BANNER_CAROUSEL_ENABLED)
        private set
    var bannerCarouselJson = getString(KEY_BANNER_CAROUSEL_JSON)
        private set
    var isSubConfirmationDialogEnabled = getBoolean(KEY_IS_SUB_CONFIRMATION_DIALOG_ENABLED)
        private set

    /**
     * Its setter is public and no refresh reassigns it, so a value set from outside is never
     * overwritten here.
     */
    var supportVersion = getString(SUPPORT_VERSION)

    /**
     * These three are vals read once at first access, so a later fetch or the XML defaults never
     * reach them.
     */
    val API_URL = getString(KEY_API_URL)
    val STATIC_CDN_URL = getString(KEY_STATIC_CDN_URL)
    val SERVICE_SEARCH_URL = getString(KEY_SERVICE_SEARCH_URL)
    var defaultAuthSub = getString(KEY_DEFAULT_AUTH_SUB)
        private set
    var isLocalizationScreenHided = getBoolean(KEY_IS_LOCALIZATION_SCREEN_HIDED)
        private set
    var isBankCardPaymentVisible = getBoolean(KEY_IS_BANK_CARD_PAYMENT_VISIBLE)
        private set
    var is4GBonusAvailable = getBoolean(KEY_IS_4G_BONUS_AVAILABLE)
        private set
    var isAppOnlyForBeeline = getBoolean(KEY_IS_APP_ONLY_FOR_BEELINE)
        private set
    var isInAppPaymentAvailable = getBoolean(KEY_IS_IN_APP_AVAILABLE)
        private set
    var mapperApiSubsToGoogle = getString(KEY_SUBS_API_GOOGLE_MAPPER)
        private set
    var elteBexInitializationData = getString(KEY_USE_DESK_INITIALIZATION_DATA)
        private set
    var payMeUrl = getString(PAY_ME_URL)
        private set
    var isStingrayVisible = getBoolean(KEY_IS_STINGRAY_VISIBLE)
        private set
    var secureHeaderForRequests = getString(KEY_SECURE_HEADER)
        private set
    var autoDownloadingData = getString(KEY_AUTO_DOWNLOADING_DATA)
        private set
    var operatorNamesToTryHeEnr = getString(KEY_OPERATOR_NAMES_TO_TRY_HE_ENR)
        private set
    var isExperimentButtonEnabled = getBoolean(KEY_EXPERIMENT_BUTTON_ENABLED)
        private set
    var isLightFlowPurchase = getBoolean(KEY_LIGHT_FLOW_PURCHASE)
        private set
    /**
     * Its setter is public, but setVariablesValues reassigns it, so an outside value lasts only
     * until the next refresh.
     */
    var isSearchFieldInMixHidden = getBoolean(KEY_IS_SEARCH_FIELD_IN_MIX_HIDDEN)

    /**
     * Both listeners run asynchronously, so nothing is updated yet when this returns; until the
     * defaults listener fires, properties keep their first-access values.
     */
    fun fetchAndActivateValues() {
        val configSettings = remoteConfigSettings {
            // With 300, a fetchAndActivate within five minutes of the last successful fetch is
            // served from the cache instead of the network.
            minimumFetchIntervalInSeconds = 300
        }
        // Not awaited: this task and the defaults task run independently, and the fetch below
        // waits only on the defaults.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            .addOnCompleteListener(){
                // The defaults are in place: read them, whatever the fetch below brings
                setVariablesValues()
                allConfigs = remoteConfig.all
                // Started only after the defaults are set, so a failed fetch still leaves the
                // properties filled from the XML defaults.
                remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // true only when activation changed the active config; false, as on a
                        // cached fetch with nothing new, skips the second refresh.
                        val updated = task.result
                        if (updated) {
                            setVariablesValues()
                            allConfigs = remoteConfig.all
                            // App is be able to now use new remote config values
                        }
                    }
                }
            }
    }

    /**
     * Reassigns all 22 private-setter properties plus isSearchFieldInMixHidden; a new key needs a
     * line here as well as its initializer, or fetched values never reach it.
     */
    private fun setVariablesValues() {
        isNeedToShowSubscriptions = getBoolean(KEY_IS_NEED_TO_SHOW_SUBSCRIPTIONS)
        isSubscriptionManagementVisible = getBoolean(KEY_IS_SUB_MANAGEMENT_VISIBLE)
        isSubsVisibleWhenRenewing = getBoolean(KEY_IS_SUBS_VISIBLE_WHEN_RENEWING)
        isBannerCarouselEnabled = getBoolean(KEY_IS_BANNER_CAROUSEL_ENABLED)
        bannerCarouselJson = getString(KEY_BANNER_CAROUSEL_JSON)
        isSubConfirmationDialogEnabled = getBoolean(KEY_IS_SUB_CONFIRMATION_DIALOG_ENABLED)
        defaultAuthSub = getString(KEY_DEFAULT_AUTH_SUB)
        isLocalizationScreenHided = getBoolean(KEY_IS_LOCALIZATION_SCREEN_HIDED)
        isBankCardPaymentVisible = getBoolean(KEY_IS_BANK_CARD_PAYMENT_VISIBLE)
        is4GBonusAvailable = getBoolean(KEY_IS_4G_BONUS_AVAILABLE)
        isAppOnlyForBeeline = getBoolean(KEY_IS_APP_ONLY_FOR_BEELINE)
        isInAppPaymentAvailable = getBoolean(KEY_IS_IN_APP_AVAILABLE)
        mapperApiSubsToGoogle = getString(KEY_SUBS_API_GOOGLE_MAPPER)
        urlsForLogging = getString(KEY_URLS_FOR_LOGGING)
        elteBexInitializationData = getString(KEY_USE_DESK_INITIALIZATION_DATA)
        isStingrayVisible = getBoolean(KEY_IS_STINGRAY_VISIBLE)
        payMeUrl = getString(PAY_ME_URL)
        secureHeaderForRequests = getString(KEY_SECURE_HEADER)
        autoDownloadingData = getString(KEY_AUTO_DOWNLOADING_DATA)
        operatorNamesToTryHeEnr = getString(KEY_OPERATOR_NAMES_TO_TRY_HE_ENR)
        isExperimentButtonEnabled = getBoolean(KEY_EXPERIMENT_BUTTON_ENABLED)
        isLightFlowPurchase = getBoolean(KEY_LIGHT_FLOW_PURCHASE)
        isSearchFieldInMixHidden = getBoolean(KEY_IS_SEARCH_FIELD_IN_MIX_HIDDEN)
    }

    /**
     * These read only the active config, where a key with no active or default value yields
     * Firebase's static default for the type rather than null.
     */
    private fun getBoolean(key: String) = remoteConfig.getBoolean(key)
    private fun getString(key: String) = remoteConfig.getString(key)
    private fun getLong(key: String) = remoteConfig.getLong(key)
    private fun getValue(key:String) = remoteConfig.getValue(key)

    /**
     * completeCallback fires whether the fetch or activation succeeded or failed, so it may
     * receive the previously active or default value.
     */
    private fun tryToGetValueFromServer(
        completeCallback : (FirebaseRemoteConfigValue) -> Unit,
        key                 : String,
        fetchIntervalInSeconds : Long
    ){
        // This interval overrides the 300-second minimum for this call only; 0 forces a network
        // fetch.
        remoteConfig.fetch(fetchIntervalInSeconds).addOnCompleteListener {
            remoteConfig.activate().addOnCompleteListener{
                completeCallback(getValue(key))
            }
        }
    }

    private fun getBooleanFromServer(
        completeCallback : (Boolean) -> Unit,
        key                 : String,
        fetchIntervalInSeconds : Long
    ){
        tryToGetValueFromServer( { value ->
            val booleanValue = try {
                // A value that cannot be parsed as a boolean makes asBoolean throw
                // IllegalArgumentException, which is mapped to false, so the callback always gets
                // a plain Boolean.
                value.asBoolean()
            } catch (e: IllegalArgumentException) {
                false
            }
            completeCallback(booleanValue)
        } , key, fetchIntervalInSeconds)
    }
}
