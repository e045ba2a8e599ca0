/*
 * Renews an expired JWT inside an OkHttp chain. Each response to a request that carried an
 * Authorization header is peeked for an error code of -2. On a match, the token is renewed and the
 * original request is sent again once with the current header. Renewal runs under the instance
 * lock: it first confirms any pending refresh token, then fetches a new JWT and refresh token
 * using the current refresh token, stores them in Prefs and the saved user, and confirms the new
 * refresh token. Prefs holds the shared state: jwtTokenAuth, refreshToken and nextRefreshToken
 * carry the token pair between calls, and a refresh error code of -3 logs the user out.
 */
package com.garvotix.music.service.impl

import androidx.core.os.bundleOf
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.enums.CrashlyticsKeys
import com.garvotix.music.core.standalone.utils.enums.saveToCrashlytics
import com.garvotix.music.core.standalone.utils.extension.logErrorToAnalytics
import com.garvotix.music.core.standalone.utils.extension.saveUser
import com.garvotix.music.entity.tokenEntities.UpdateTokenEntity
import com.garvotix.music.logging.logError
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.repository.remote.RemoteServiceException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import org.json.JSONObject
import org.koin.core.component.KoinComponent

/**
 * Keeps no token state of its own; every token value is read from and written to prefs, so
 * concurrent calls see each other's updates only through it.
 */
class TokenUpdatingInterceptor(
    private val prefs: Prefs,
    private val logger: ILogger,
) : Interceptor, KoinComponent {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The first attempt is always sent and inspected only afterwards, so an expired token
        // costs an extra round trip.
        val response = chain.proceed(request)
        if (isTokenExpired(chain, response)) {
            Analytics.logEventToFirebase(FirebaseAnalyticEvent.JWT_TOKEN_EXPIRED)
            // Blocks while another thread holds the lock; if that thread already renewed the
            // token, this call returns early and the retry below uses the stored token.
            updateJwtTokenSynchronized(chain)
            try {
                // The first response is discarded before the retry so that its resources are
                // released.
                response.closeQuietly()
            } catch (e: Exception) {
                logError(e)
            }
            // The header is whatever prefs holds now, which is the unchanged token if renewal
            // returned early or failed; this second response is returned without another expiry
            // check.
            return chain.proceed(
                request
                    .newBuilder()
                    .header("Authorization", prefs.jwtTokenAuth)
                    .build()
            )
        }
        return response
    }

    private fun isTokenExpired(chain: Interceptor.Chain, response: Response): Boolean {
        if (chain.request().header("Authorization") == null) {
            return false
        }
        // peekBody buffers a copy, so the body stays readable for the caller when false is
        // returned.
        val peekBody = response.peekBody(Long.MAX_VALUE)
        try {
            // A body such as {"error":{"code":-2}} yields true; a non-JSON body, or one without an
            // error object or code, throws and counts as not expired.
            val jsonObject = JSONObject(peekBody.string())
            val errorObject = jsonObject.getJSONObject("error")
            return errorObject.getInt("code") == JWT_TOKEN_EXPIRED_ERROR_CODE
        } catch (e: Exception) {
            logError(e)
            return false
        }
    }

    @Synchronized
    private fun updateJwtTokenSynchronized(chain: Interceptor.Chain) {
        // Double check under the lock: a waiting thread whose header no longer matches the stored
        // one skips renewal, and without a saved user there is nothing to refresh.
        if (isTokenAlreadyUpdated(chain) || prefs.user == null) {
            return
        }
        Analytics.logEventToFirebase(FirebaseAnalyticEvent.JWT_TOKEN_UPDATE_STARTED)
        // Confirms a refresh token left pending by an earlier renewal, so refreshToken holds the
        // confirmed value before it goes into the update URL.
        sendLastNotConfirmedRefresh(chain)
        val updateTokenEntity = getUpdateTokenResult(chain)
        logger.info("UpdateTokenEntity received: ${updateTokenEntity != null}")
        // A null entity, result or session leaves every token untouched.
        updateTokenEntity?.result?.session?.let { tokenData ->
            if (tokenData.tokenJwt.isBlank() || tokenData.tokenRefresh.isBlank()) {
                logError(Throwable("Update token: tokenJwt or tokenRefresh is empty"))
                return
            }
            // The new refresh token is stored in nextRefreshToken, not refreshToken, until the
            // server confirms it in the next call.
            saveNewTokenData(tokenData)
            // On success, this moves nextRefreshToken into refreshToken; on failure, the token
            // stays pending for the call at the start of the next renewal.
            sendLastNotConfirmedRefresh(chain)
            val time = System.currentTimeMillis()
            prefs.tokenLastSuccessfulUpdateTime = time
            saveToCrashlytics(CrashlyticsKeys.TOKEN_LAST_SUCCESSFUL_UPDATE_TIME, time)

            Analytics.logEventToFirebase(FirebaseAnalyticEvent.JWT_TOKEN_UPDATE_SUCCEEDED)
        }
    }

    @Synchronized
    private fun getUpdateTokenResult(chain: Interceptor.Chain): UpdateTokenEntity? {
        // Built from the current request, so the refresh call keeps its headers, including the
        // expired Authorization header.
        val response: Response = chain.proceed(getUpdateTokenRequest(chain))
        if (!response.isSuccessful) {
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.JWT_TOKEN_UPDATE_NOT_SUCCEEDED,
                bundleOf(AnalyticsProperty.ERROR_CODE.type to response.code)
            )
            response.closeQuietly()
            return null
        }
        // The body is buffered with peekBody so the response can be closed on every exit path.
        val responseAsString: String = try {
            response.peekBody(Long.MAX_VALUE).string()
        } catch (e: Exception) {
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.JWT_TOKEN_UPDATE_NOT_SUCCEEDED,
                bundleOf(AnalyticsProperty.ERROR_CODE.type to response.code)
            )
            logError(e)
            response.closeQuietly()
            return null
        }
        try {
            // The JSON envelope is unwrapped to its data field; a body without data yields null.
            return Gson().fromJson<com.garvotix.music.repository.remote.Response<UpdateTokenEntity>>(
                responseAsString,
                object : TypeToken<com.garvotix.music.repository.remote.Response<UpdateTokenEntity>>() {}.type
            ).data
        } catch (e: RemoteServiceException) {
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.JWT_TOKEN_UPDATE_NOT_SUCCEEDED,
                bundleOf(AnalyticsProperty.ERROR_CODE.type to e.errorCode())
            )
            // Only error code -3 logs the user out; other codes return null and keep the old
            // tokens.
            if (e.errorCode() == REFRESH_UPDATE_ERROR_CODE) {
                logoutUser(e)
            }
        } catch (e: Exception) {
            logError(
                Throwable("Update token response is successful but result is not correct")
            )
            logError(e)
            e.logErrorToAnalytics(FirebaseAnalyticEvent.JWT_TOKEN_UPDATE_NOT_SUCCEEDED)
        } finally {
            response.closeQuietly()
        }
        return null
    }

    @Synchronized
    private fun sendLastNotConfirmedRefresh(chain: Interceptor.Chain) {
        if (prefs.nextRefreshToken.isNullOrEmpty()) return
        Analytics.logEventToFirebase(FirebaseAnalyticEvent.REFRESH_VERIFY_STARTED)
        val response = chain.proceed(getConfirmTokenRequest(chain))
        if (response.isSuccessful) {
            // only if response is successful update refresh token in prefs
            prefs.refreshToken = prefs.nextRefreshToken ?: ""
            // The saved user's refresh token is updated too, so it matches prefs.refreshToken.
            prefs.user?.let { user ->
                val tokenData = user.tokenData
                saveUser(
                    user.copy(tokenData = tokenData.copy(tokenRefresh = prefs.nextRefreshToken ?: "")),
                    prefs
                )
            }
            // Cleared only on success; after a failed confirmation the token stays pending, so the
            // next renewal tries again.
            prefs.nextRefreshToken = null
        }
        // Logged for success and failure alike, carrying the HTTP status.
        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.REFRESH_VERIFY_COMPLETED,
            bundleOf(AnalyticsProperty.ERROR_CODE.type to response.code)
        )
        response.closeQuietly()
    }

    // True when another request has already replaced the token this request was sent with
    @Synchronized
    private fun isTokenAlreadyUpdated(chain: Interceptor.Chain): Boolean {
        val requestHeaderValue = chain.request().header("Authorization")
        val prefsHeaderValue = prefs.jwtTokenAuth
        // Example: a request with "Bearer a" while prefs holds "Bearer b" returns true; identical
        // values, an empty value or a value without the Bearer prefix return false.
        return (!requestHeaderValue.isNullOrEmpty()
                && prefsHeaderValue.isNotEmpty()
                && requestHeaderValue.startsWith("Bearer")
                && prefsHeaderValue.startsWith("Bearer")
                && requestHeaderValue != prefsHeaderValue)
    }

    @Synchronized
    private fun getUpdateTokenRequest(chain: Interceptor.Chain): Request {
        // Both values go into the query string as they are; a missing user guid becomes an empty
        // parameter.
        val url =
            "${FlavorConstants.apiUrl}v2/token/UpdateAccessTokenByRefresh?refresh-token=${prefs.refreshToken}&userGuid=${prefs.user?.userInfo?.guid ?: ""}"

        return chain.request().newBuilder()
            .url(url)
            .get()
            .build()
    }

    @Synchronized
    private fun getConfirmTokenRequest(chain: Interceptor.Chain): Request {
        val url =
            "${FlavorConstants.apiUrl}v2/token/verifyReceivingTokenRefresh?refresh-token=${prefs.nextRefreshToken}&userGuid=${prefs.user?.userInfo?.guid ?: ""}"

        return chain.request().newBuilder()
            .url(url)
            .get()
            .build()
    }

    @Synchronized
    private fun saveNewTokenData(tokenData: UpdateTokenEntity.Result.Session) {
        // Prefs is written before the saved user, so jwtTokenAuth already holds the new JWT when
        // intercept builds its retry.
        prefs.nextRefreshToken = tokenData.tokenRefresh
        prefs.jwtTokenAuth = tokenData.tokenJwt
        prefs.user?.let { user ->
            saveUser(user.copy(tokenData = user.tokenData.copy(tokenJWT = tokenData.tokenJwt)), prefs)
        }
    }

    /**
     * Clears the session and counts logouts caused by a failed refresh, keeping the count in prefs
     * and Crashlytics.
     */
    private fun logoutUser(e: Throwable) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        Analytics.logEventToFirebase(FirebaseAnalyticEvent.JWT_TOKEN_UPDATE_FAILED)
        Auth.setUser(null, false)
        Auth.logoutUserWhenRefreshTokenDied()
        prefs.countOfLogoutsBecauseTokenDied = prefs.countOfLogoutsBecauseTokenDied + 1
        saveToCrashlytics(CrashlyticsKeys.COUNT_OF_LOGOUTS_BECAUSE_TOKEN_DIED, prefs.countOfLogoutsBecauseTokenDied)
    }

    companion object {
        /**
         * -2 in a response's error object triggers renewal; -3 from the refresh call triggers
         * logout.
         */
        private const val JWT_TOKEN_EXPIRED_ERROR_CODE = -2
        private const val REFRESH_UPDATE_ERROR_CODE = -3
    }
}
