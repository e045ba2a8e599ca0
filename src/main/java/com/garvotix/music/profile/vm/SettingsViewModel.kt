/*
 * Tracks the settings screen's subscription and login state by passing local broadcasts through
 * one receiver. getSubscriptionStatus and cancelSubscription run as coroutines from
 * launchWithHandler and send start and end intents through the LocalBroadcastManager. The receiver
 * registered in init turns those intents, plus auth-change and settings-update actions, into
 * LiveData values for the view. A successful status fetch is cached through saveSubInfo on
 * prefs.user before observers are told to refresh. The receiver is registered in init and
 * unregistered in onCleared, so it is bound to the view model's lifetime.
 */
package com.garvotix.music.profile.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.api.UserRepository
import com.onesignal.OneSignal
import kotlinx.coroutines.Job
import java.util.Date

class SettingsViewModel(
    val app: Application,
    val broadcastManager: LocalBroadcastManager,
    val prefs: Prefs,
    val authorizeApi: AuthorizeApi,
    private val userRepository: UserRepository
): BaseViewModel(app) {

    companion object {
        private const val CHANGE_SUBSCRIPTION_RESULT = "CHANGE_SUBSCRIPTION_RESULT"

        private const val BY_RENEW_BUTTON = "BY_RENEW_BUTTON"

        /**
         * SUBSTATUS is the key for two things: the intent extra holding the Bundle, and the entry
         * inside that Bundle holding the UserSubscription.
         */
        private const val GET_SUBSTATUS_RESULT = "GET_SUBSTATUS_RESULT"
        private const val SUBSTATUS = "SUBSTATUS"

        /**
         * Started to get sub status for current user
         */
        private const val ACTION_GET_SUBSCRIPTION_STATUS_STARTED = "ACTION_GET_SUBSCRIPTION_STATUS_STARTED"

        /**
         * Get sub status ended with status in [GET_SUBSTATUS_RESULT]
         * If status is [GetSubStatusResult.SUCCESS]
         * then current subscription status in [SUBSTATUS]
         * And if we force update status by button click [BY_RENEW_BUTTON] == true
         */
        private const val ACTION_GET_SUBSCRIPTION_STATUS_ENDED = "ACTION_GET_SUBSCRIPTION_STATUS_ENDED"

        /**
         * Started to change subscription status
         */
        private const val ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED = "ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED"

        /**
         * Ended to change subscription status with result in
         * [CHANGE_SUBSCRIPTION_RESULT]
         */
        private const val ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED = "ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED"

        /**
         * Request to change subscription status was cancelled
         */
        private const val ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED = "ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED"
    }

    /**
     * Result of getting subscription status
     */
    enum class GetSubStatusResult {
        /**
         * getSubscriptionStatus only ever sets SUCCESS or UNDEFINED, and the receiver acts only on
         * SUCCESS.
         */
        UNDEFINED, NO_INTERNET, SUCCESS, USER_NOT_FOUND, EMPTY_TOKEN
    }

    enum class SetSubStatusResult {
        UNDEFINED, SUCCESS, ERROR
    }

    /**
     * Moves from READY, set in init, to IN_PROGRESS on the started action, then to DONE on the
     * ended or cancelled action; nothing here sets it back to READY.
     */
    enum class ChangeSubscriptionState {
        UNDEFINED, READY, IN_PROGRESS, DONE
    }

    /**
     * Contain result of authentication
     */
    val isAuthenticated = MutableLiveData<Boolean>()

    /**
     * Set to true whenever cached subscription data changes, and reset to false through
     * subscriptionStatusUpdated once the view has consumed it.
     */
    val subStatusNeedUpdate = SingleLiveEvent<Boolean>()
    val updateInfo = SingleLiveEvent<Unit>()

    private val showCannotRenewSubscription = SingleLiveEvent<Boolean>()

    private val subscriptionChangeState = SingleLiveEvent<ChangeSubscriptionState>()

    /**
     * Current user as held by [Auth]
     */
    val user: User? get() = Auth.getUser()

    /**
     * LocalBroadcastManager delivers on the main looper, so the handlers below can assign
     * LiveData.value directly.
     */
    private var receiver: BroadcastReceiver = object: BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_GET_SUBSCRIPTION_STATUS_ENDED -> {
                    val result = intent.getSerializableExtra(GET_SUBSTATUS_RESULT)
                    when (result) {
                        GetSubStatusResult.SUCCESS -> {
                            val bundle = intent.getBundleExtra(SUBSTATUS)
                            // The safe cast leaves status null if the Bundle or entry is missing,
                            // and then nothing is cached and no refresh is signalled.
                            val status = bundle?.getSerializable(SUBSTATUS) as? UserSubscription
                            val forceUpdate = intent.getBooleanExtra(BY_RENEW_BUTTON, false)

                            // Save subscription info to cache
                            status?.let {
                                prefs.user?.saveSubInfo(prefs, status)
                                subStatusNeedUpdate.value = true
                            }

                            // A null status also counts as not active: with forceUpdate true and
                            // status null, null != ACTIVE_SUBSCRIPTION, so the cannot-renew event
                            // fires.
                            if (forceUpdate && status?.status != SubscriptionStatus.ACTIVE_SUBSCRIPTION) {
                                showCannotRenewSubscription.value = true
                            }
                        }
                        /*User not found*/
                        GetSubStatusResult.USER_NOT_FOUND -> { }
                        /*Empty token*/
                        GetSubStatusResult.EMPTY_TOKEN -> { }
                        GetSubStatusResult.NO_INTERNET -> { }
                        GetSubStatusResult.UNDEFINED -> { }
                        else -> { }
                    }
                }
                ACTION_GET_SUBSCRIPTION_STATUS_STARTED -> { }
                "MESSAGE_AUTH_STATE_CHANGED" -> {
                    // Re-reads prefs, so the value reflects whatever user is stored when the
                    // broadcast arrives.
                    isAuthenticated.value = prefs.user != null
                }
                ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED -> {
                    subscriptionChangeState.value = ChangeSubscriptionState.IN_PROGRESS

                    Analytics.logEventToFirebase(FirebaseAnalyticEvent.SETTINGS_SUBSCRIPTION_CHANGE_REQUEST)
                }
                ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED -> {
                    // A missing extra gives null here, which the when below treats like ERROR and
                    // answers with the failure toast.
                    val result = intent.getSerializableExtra(CHANGE_SUBSCRIPTION_RESULT) as SetSubStatusResult?

                    subStatusNeedUpdate.value = true
                    subscriptionChangeState.value = ChangeSubscriptionState.DONE

                    when (result) {
                        SetSubStatusResult.SUCCESS -> { com.garvotix.music.core.analytics.Analytics.Settings.subscriptionChangeRequest() }
                        SetSubStatusResult.UNDEFINED, SetSubStatusResult.ERROR,
                        null ->  { Toast.makeText(context, "Cannot change subscription type", Toast.LENGTH_SHORT).show() }
                    }
                }
                ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED -> {
                    subscriptionChangeState.value = ChangeSubscriptionState.DONE
                }
                "ACTION_UPDATE_SETTINGS" -> {
                    updateInfo.postValue(Unit)
                }
            }
        }
    }

    /**
     * Defaults are set before the receiver is registered, so observers start from known values
     * rather than an empty LiveData.
     */
    init {
        isAuthenticated.value = prefs.user != null
        subStatusNeedUpdate.value = false
        showCannotRenewSubscription.value = false
        subscriptionChangeState.value = ChangeSubscriptionState.READY

        val filter = IntentFilter()
        filter.addAction(ACTION_GET_SUBSCRIPTION_STATUS_STARTED)
        filter.addAction(ACTION_GET_SUBSCRIPTION_STATUS_ENDED)
        filter.addAction("MESSAGE_AUTH_STATE_CHANGED")
        filter.addAction(ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED)
        filter.addAction(ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED)
        filter.addAction(ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED)
        filter.addAction("ACTION_UPDATE_SETTINGS")
        // Must be matched by the unregisterReceiver in onCleared, or the manager keeps a reference
        // to this view model after it is cleared.
        broadcastManager.registerReceiver(receiver, filter)
    }

    override fun onCleared() {
        broadcastManager.unregisterReceiver(receiver)
    }

    fun phone(): String? = user?.userInfo?.phone

    /**
     * Sends the started action, fetches the status with the stored JWT, and always sends the ended
     * action. Any exception becomes UNDEFINED, which the receiver ignores, so failures are silent
     * apart from the started and ended pair.
     */
    fun getSubscriptionStatus(byRenewButton: Boolean = false): Job = launchWithHandler {
        broadcastManager.sendBroadcast(Intent(ACTION_GET_SUBSCRIPTION_STATUS_STARTED))

        val intent = Intent(ACTION_GET_SUBSCRIPTION_STATUS_ENDED)
        try {
            val status = authorizeApi.getSubscriptionStatus(prefs.jwtTokenAuth)
            val bundle = Bundle()
            bundle.putSerializable(SUBSTATUS, status)
            intent.putExtra(SUBSTATUS, bundle)
            intent.putExtra(GET_SUBSTATUS_RESULT, GetSubStatusResult.SUCCESS)
        } catch (ex: Exception) {
            intent.putExtra(GET_SUBSTATUS_RESULT, GetSubStatusResult.UNDEFINED)
        }

        // The flag is only added when true, and the receiver reads it with a default of false, so
        // both paths give the same result.
        if (byRenewButton) { intent.putExtra(BY_RENEW_BUTTON, byRenewButton) }

        broadcastManager.sendBroadcast(intent)
    }

    fun language() = prefs.language

    /**
     * Caches the status returned by the cancel call right away, then starts a separate status
     * fetch that is not awaited, so a second cache write can follow later. postValue is used
     * because it works from any thread.
     */
    fun cancelSubscription(): Job = launchWithHandler {
        val newStatus = userRepository.cancelSubscription()
        prefs.user?.saveSubInfo(prefs, newStatus)
        getSubscriptionStatus()
        subStatusNeedUpdate.postValue(true)

        // Logs the suspension with the new status alias as the subscription type.
        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.SUBSCRIPTION_SUSPENDED_BY_USER,
            bundleOf(AnalyticsProperty.SUBSCRIPTION_TYPE.type to newStatus.alias.valueString)
        )
        // Tags the OneSignal user with the suspension event name, using the current date's
        // toString() as the tag value.
        OneSignal.User.addTag(
            FirebaseAnalyticEvent.SUBSCRIPTION_SUSPENDED_BY_USER.type,
            Date().toString()
        )
    }

    fun logout() {
        // isAuthenticated is not changed here; it only updates when a MESSAGE_AUTH_STATE_CHANGED
        // broadcast is received.
        Auth.setUser(null,false)
    }

    fun login() { Auth.performActionForAllowCollection() }

    /**
     * Resets the refresh flag so the next true from the receiver or cancelSubscription is seen as
     * a new change.
     */
    fun subscriptionStatusUpdated() { subStatusNeedUpdate.value = false }
}
