/*
 * A ViewModel that turns local broadcasts about subscription and auth state into a LiveData value,
 * which picks the subscription notice the main screen shows. The init blocks register three
 * receivers with the LocalBroadcastManager, and onCleared unregisters them. checkClick either logs
 * out a stopped user or fetches the current subscription status and hides the notice once the
 * status is active. An auth-change broadcast can also wipe the stored likes and playlists.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.BuildConfig
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.repository.api.AuthorizeApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class VmActivityMainSubStatus(
    val app: Application,
    val bm: LocalBroadcastManager,
    val prefs: Prefs,
    val authorizeApi: AuthorizeApi,
    private val likeDaoApi: LikeDaoApi,
    private val playlistDaoApi: UserPlaylistDaoApi
) : BaseViewModel(app) {
    /**
     * NONE hides the notice, while PAUSED and STOPPED choose which subscription notice is shown.
     */
    enum class SubStateScreen {
        NONE,
        PAUSED,
        STOPPED
    }

    /**
     * Receivers and coroutines write this with postValue, so updates reach observers later on the
     * main thread, and reading value can still return the state from before a pending post.
     */
    val showSubPaused = MutableLiveData<SubStateScreen>()
    private val bgDispatcher = Dispatchers.IO

    /**
     * Observers see NONE before any broadcast arrives, because this init block runs after
     * showSubPaused is initialised.
     */
    init {
        showSubPaused.postValue(SubStateScreen.NONE)
    }

    /**
     * These are assigned in the next init block and kept as fields so onCleared can unregister the
     * same instances.
     */
    private var subPausedReceiver: BroadcastReceiver
    private var subStoppedReceiver: BroadcastReceiver
    private var authStateChangedReceiver: BroadcastReceiver

    init {
        subPausedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                showSubPaused.postValue(SubStateScreen.PAUSED)
            }
        }
        run {
            val filter = IntentFilter()
            filter.addAction("ACTION_SHOW_SUBPAUSED")
            bm.registerReceiver(subPausedReceiver, filter)
        }

        subStoppedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // STOPPED is used only when the build's company constant matches that one value,
                // and every other build shows the PAUSED notice instead.
                showSubPaused.postValue(if (BuildConfig.COMPANY === CompanyName.BEELINE) SubStateScreen.STOPPED else SubStateScreen.PAUSED)
            }
        }
        run {
            val filter = IntentFilter()
            filter.addAction("ACTION_SHOW_SUBSTOPPED")
            bm.registerReceiver(subStoppedReceiver, filter)
        }

        authStateChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val showSubStatusNotification =
                    intent.getBooleanExtra("KEY_SHOW_SUBSTATUS_NOTIFICATION", false)
                val isClearTablesIfLogout =
                    intent.getBooleanExtra("KEY_IS_CLEAR_TABLES_IF_LOGOUT", false)

                // The status is read from Auth when the broadcast arrives, and any value other
                // than the two checked leaves the screen state unchanged.
                if (showSubStatusNotification) {
                    val subStatus = Auth.subStatus
                    if (subStatus == SubscriptionStatus.SUSPENDED_NO_MONEY.valueInt) {
                        showSubPaused.postValue(SubStateScreen.PAUSED)
                    } else if (subStatus == SubscriptionStatus.STOPPED_SUBSCRIPTION.valueInt) {
                        showSubPaused.postValue(if (BuildConfig.COMPANY === CompanyName.BEELINE) SubStateScreen.STOPPED else SubStateScreen.PAUSED)
                    }
                }

                // This runs whatever the notification flag is, and the deletion happens in its own
                // launched job.
                if (isClearTablesIfLogout)
                    cleanTables()
            }
        }

        run {
            val filter = IntentFilter()
            filter.addAction("MESSAGE_AUTH_STATE_CHANGED")
            bm.registerReceiver(authStateChangedReceiver, filter)
        }
    }

    /**
     * After this the broadcast manager keeps no reference to these receivers, so later broadcasts
     * no longer post to this ViewModel.
     */
    override fun onCleared() {
        bm.unregisterReceiver(subPausedReceiver)
        bm.unregisterReceiver(subStoppedReceiver)
        bm.unregisterReceiver(authStateChangedReceiver)
    }

    fun closeClick() {
        showSubPaused.postValue(SubStateScreen.NONE)
    }

    /**
     * The launched job is returned so callers can wait on it or cancel it.
     */
    fun checkClick(): Job {
        return launchWithHandler {
            // A stopped subscription logs the user out instead of re-checking the status
            if (showSubPaused.value === SubStateScreen.STOPPED) {
                Auth.setUser(null, false)
                Auth.performActionForAllowCollection()
                closeClick()
                return@launchWithHandler
            }
            // If the fetch throws, only this block ends, and the active check below still runs
            // against whatever status Auth already held.
            withContext(bgDispatcher) {
                val subscription: UserSubscription = try {
                    authorizeApi.getSubscriptionStatus(prefs.jwtTokenAuth)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext
                }

                try {
                    val user = Auth.user
                    if (user != null) {
                        user.saveSubInfo(prefs, subscription)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // For example, if the fetch failed but the stored status was already active, the
            // notice still closes.
            if (Auth.subStatus == SubscriptionStatus.ACTIVE_SUBSCRIPTION.valueInt) {
                closeClick()
            }
        }
    }

    /**
     * The two tables are deleted one after the other in the same coroutine, so an exception from
     * the likes delete skips the playlist delete.
     */
    private fun cleanTables(): Job {
        return launchWithHandler {
            likeDaoApi.deleteAll()
            playlistDaoApi.deleteAll()
        }
    }
}
