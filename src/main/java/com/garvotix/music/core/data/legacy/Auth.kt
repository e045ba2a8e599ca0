package com.garvotix.music.core.data.legacy

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.core.data.legacy.entity.SubStatus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The signed-in user and what they may do. An action that needs the user asks for authorization
 * by broadcasting [ACTION_SHOW_AUTH], which the main screen answers.
 */
object Auth : KoinComponent {

    const val ACTION_USER_CHANGED = "ACTION_USER_CHANGED"
    const val ACTION_SHOW_AUTH = "ACTION_SHOW_AUTH"
    const val ACTION_SUBSTATUS_CHANGED = "ACTION_SUBSTATUS_CHANGED"

    private val prefs: Prefs by inject()
    private val bm: LocalBroadcastManager by inject()

    /** The subscription's status (SubscriptionStatus' valueInt), -1 while unknown. */
    @Volatile
    var subStatus: Int = -1
        private set

    val user: User?
        @JvmName("currentUser") get() = prefs.user

    @JvmStatic
    fun getUser(): User? = prefs.user

    /** Keeps [user] (null signs out); [notify] tells the app's screens. */
    @JvmStatic
    fun setUser(user: User?, notify: Boolean) {
        prefs.user = user
        if (user == null) {
            subStatus = -1
            prefs.clearUserData()
        } else {
            subStatus = user.userSubscription.status.valueInt
        }
        if (notify) bm.sendBroadcast(Intent(ACTION_USER_CHANGED))
    }

    @JvmStatic
    fun setSubscriptionStatus(status: SubStatus, notify: Boolean) {
        subStatus = status.status
        if (notify) bm.sendBroadcast(Intent(ACTION_SUBSTATUS_CHANGED))
    }

    @JvmStatic
    fun isAuth(): Boolean = prefs.user != null

    @JvmStatic
    fun isAllowCollection(): Boolean = isAuth()

    @JvmStatic
    fun isAllowPreferences(): Boolean = isAuth()

    @JvmStatic
    fun isAllowPlay(): Boolean = isAuth()

    @JvmStatic
    fun performActionForAllowCollection() = askForAuthIfNeeded()

    @JvmStatic
    fun performActionForAllowPreferences() = askForAuthIfNeeded()

    @JvmStatic
    fun performActionForAllowPlay(context: Context?) = askForAuthIfNeeded()

    /** The refresh token is no longer accepted: the user is signed out and asked to sign in again. */
    @JvmStatic
    fun logoutUserWhenRefreshTokenDied() {
        setUser(null, true)
        bm.sendBroadcast(Intent(ACTION_SHOW_AUTH))
    }

    private fun askForAuthIfNeeded() {
        if (!isAuth()) bm.sendBroadcast(Intent(ACTION_SHOW_AUTH))
    }
}
