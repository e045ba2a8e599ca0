/*
 * Names a fixed set of keys, each carrying its exact key text in `key`. Callers should use that
 * text and not the constant name, because the two differ in case and sometimes in wording. For
 * example, USER_SUBSCRIPTION carries userSubscriptionWithoutLists.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class CrashlyticsKeys(val key: String) {
    UUID("uuid"),
    REFRESH("refresh"),
    IS_AUTHORIZED("isAuthorized"),
    PHONE("phone"),
    USER_SUBSCRIPTION("userSubscriptionWithoutLists"),
    USER_AVAILABLE_SUBSCRIPTION("userAvailableSubscriptions"),
    USER_AVAILABLE_PAYMENT_TYPES("userAvailablePaymentTypes"),
    TOKEN_DATA("tokenData"),
    BONUS4G("bonus4G"),
    APP_LAUNCHES_COUNT("appLaunchesCount"),
    IS_CONNECTED("isConnected"),
    IS_CONNECTED_VIA_WIFI("isConnectedViaWifi"),
    IS_OFFLINE_MODE_ENABLED("isOfflineModeEnabled"),
    LANGUAGE("language"),
    THEME("theme"),

    API_URL("apiURL"),

    OLD_REFRESH("oldRefresh"),
    /**
     * The key text differs from the constant name here: it reads lastNotConfirmedRefreshToken.
     */
    LAST_NOT_CONFIRMED_REFRESH("lastNotConfirmedRefreshToken"),
    TOKEN_LAST_SUCCESSFUL_UPDATE_TIME("tokenLastSuccessfulUpdateTime"),
    LAST_SUCCESSFUL_AUTHORIZATION_TIME("lastSuccessfulAuthorizationTime"),
    LAST_FAILURE_AUTHORIZATION_TIME("lastFailureAuthorizationTime"),
    COUNT_OF_LOGOUTS_BECAUSE_TOKEN_DIED("countOfLogoutsBecauseTokenDied"),
    CATALOG_LAST_UPDATED_TIME("catalogLastUpdatedTime");

    companion object {
        init {
            checkKeysCount()
        }

        private fun checkKeysCount() {
            val keysCount = values().size
        }
    }
}
