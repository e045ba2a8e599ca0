/*
 * Backs a user profile screen: it turns the signed-in user into the older API's user model,
 * exposes their phone, plan, trial end and prices, and fetches or changes the subscription on an
 * IO coroutine. Each background job reports through local broadcasts, a start action and then an
 * end or cancel action carrying a result enum. The class's own receiver handles those broadcasts.
 * LocalBroadcastManager delivers them on the main looper, so the LiveData fields are set there and
 * not from the IO thread. The receiver is registered in the second init block and unregistered in
 * onCleared.
 */
package com.garvotix.music.profile.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.core.App
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.DataUpdaterService
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.api.ApiErrorException
import com.garvotix.music.core.data.legacy.api.NetworkUnavaliableException
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.SubPrice
import com.garvotix.music.core.data.legacy.entity.SubPriceType
import com.garvotix.music.core.data.legacy.entity.SubStatus
import com.garvotix.music.core.data.legacy.entity.SubStatusStatus
import com.garvotix.music.core.data.legacy.entity.SubStatusType
import com.garvotix.music.core.data.legacy.entity.User
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.RestringHelper
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.fcm.RegistrationJobIntentService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class VmFragmentUserProfile(
    val app: Application,
    val bm: LocalBroadcastManager,
    val prefs: Prefs,
    private val navigation: Navigation,
    val playerController: PlayerController
) : AndroidViewModel(app) {

    /**
     * Result of a status fetch, sent as a serializable extra. UNDEFINED covers API error codes
     * without their own case and any other exception.
     */
    enum class GetSubStatusResult {
        UNDEFINED,
        NO_INTERNET,
        SUCCESS,
        USER_NOT_FOUND,
        EMPTY_TOKEN
    }

    /**
     * Result of a subscription change: any non-zero API code or any exception gives ERROR.
     */
    enum class SetSubStatusResult {
        UNDEFINED,
        SUCCESS,
        ERROR
    }

    /**
     * The first init block sets READY, a start broadcast sets IN_PROGRESS, and an end or cancel
     * broadcast sets DONE.
     */
    enum class ChangeSubscriptionState {
        UNDEFINED,
        READY,
        IN_PROGRESS,
        DONE
    }

    /**
     * Broadcast actions and extra keys, kept private so only this class builds and reads them.
     */
    companion object {
        private const val GET_SUBSTATUS_RESULT = "GET_SUBSTATUS_RESULT"
        private const val SUBSTATUS = "SUBSTATUS"
        private const val BY_RENEW_BUTTON = "BY_RENEW_BUTTON"

        private const val CHANGE_SUBSCRIPTION_RESULT = "CHANGE_SUBSCRIPTION_RESULT"

        private const val ACTION_GET_SUBSCRIPTION_STATUS_STARTED = "ACTION_GET_SUBSCRIPTION_STATUS_STARTED"
        private const val ACTION_GET_SUBSCRIPTION_STATUS_ENDED = "ACTION_GET_SUBSCRIPTION_STATUS_ENDED"

        private const val ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED = "ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED"
        private const val ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED = "ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED"
        private const val ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED = "ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED"
    }

    /**
     * Null while no one is signed in. After construction only the auth-change broadcast replaces
     * it, and all the accessors below read from it.
     */
    private var user: User? = legacyUser()
    val isAuthenticated = MutableLiveData<Boolean>()
    /**
     * Set true when a fresh status is stored or a change ends; the screen resets it through
     * subscriptionStatusUpdated.
     */
    val subStatusNeedUpdate = SingleLiveEvent<Boolean>()
    /**
     * Private and mutable, handed out read-only by the function of the same name below; the same
     * applies to subscriptionChangeState.
     */
    private val showCannotRenewSubscription = SingleLiveEvent<Boolean>()
    private val subscriptionChangeState = SingleLiveEvent<ChangeSubscriptionState>()

    val playerState: MutableLiveData<PlayerState> = playerController.getPlayerState()

    /**
     * Declared before the first init block because Kotlin runs initializers in source order, and
     * getSubscriptionStatus, called there, launches on this scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    init {
        user?.let {
            isAuthenticated.value = true
            getSubscriptionStatus()
        } ?: kotlin.run {
            isAuthenticated.value = false
        }

        subStatusNeedUpdate.value = false
        showCannotRenewSubscription.value = false
        subscriptionChangeState.value = ChangeSubscriptionState.READY
    }

    /**
     * Undoes the registration made in the second init block.
     */
    override fun onCleared() {
        bm.unregisterReceiver(receiver)
    }

    fun showCannotRenewSubscription(): LiveData<Boolean> {
        return showCannotRenewSubscription
    }

    fun subscriptionChangeState(): LiveData<ChangeSubscriptionState> {
        return subscriptionChangeState
    }

    /**
     * Runs on the main thread, turning this class's broadcasts and the auth-change message into
     * LiveData updates.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "MESSAGE_AUTH_STATE_CHANGED" -> {

                    val newUser = legacyUser()

                    // Acts only when sign-in flips between none and someone. If one signed-in user
                    // is replaced by another, or the same user is refreshed, the cached user stays
                    // unchanged.
                    if ((user != null && newUser == null) || (user == null && newUser != null)) {

                        user = newUser

                        user?.let {
                            getSubscriptionStatus()
                            isAuthenticated.value = true
                        } ?: kotlin.run {
                            isAuthenticated.value = false
                        }
                    }
                }
                ACTION_GET_SUBSCRIPTION_STATUS_STARTED -> {

                }
                ACTION_GET_SUBSCRIPTION_STATUS_ENDED -> {
                    // Null if the extra is missing, and null matches none of the cases below.
                    val result: GetSubStatusResult? = intent.getSerializableExtra(GET_SUBSTATUS_RESULT) as GetSubStatusResult?

                    if (result == GetSubStatusResult.UNDEFINED || result == GetSubStatusResult.NO_INTERNET) {

                        // UNDEFINED and NO_INTERNET leave the cached status and all flags
                        // untouched.
                        return
                    }

                    if (result == GetSubStatusResult.SUCCESS) {
                        val b = intent.getBundleExtra(SUBSTATUS)
                        // The status arrives wrapped in a bundle under the same SUBSTATUS key, as
                        // packed in getSubscriptionStatus.
                        val status = b?.getSerializable(SUBSTATUS) as SubStatus?
                        val byRenewButton = intent.getBooleanExtra(BY_RENEW_BUTTON, false)

                        if (status != null) {
                            Auth.setSubscriptionStatus(status, false)
                            subStatusNeedUpdate.value = true
                        }

                        // Example: a check started by the renew button that returns no status, or
                        // any status other than ACTIVE_SUBSCRIPTION, shows the cannot-renew
                        // message. The status field holds the enum's ordinal, so it is compared by
                        // ordinal.
                        if (byRenewButton &&
                            (status == null || status.status != SubStatusStatus.ACTIVE_SUBSCRIPTION.ordinal)
                        ) {
                            showCannotRenewSubscription.value = true
                        }
                    } else if (result == GetSubStatusResult.USER_NOT_FOUND) {

                    } else if (result == GetSubStatusResult.EMPTY_TOKEN) {

                    }
                }
                ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED -> {

                    subscriptionChangeState.value = ChangeSubscriptionState.IN_PROGRESS
                }
                ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED -> {
                    // Both outcomes mark the change DONE and ask for a status refresh; only
                    // success records analytics, and only failure shows a toast.
                    val result: SetSubStatusResult? = intent.getSerializableExtra(CHANGE_SUBSCRIPTION_RESULT) as SetSubStatusResult?

                    if (result == SetSubStatusResult.SUCCESS) {
                        subStatusNeedUpdate.value = true
                        subscriptionChangeState.value = ChangeSubscriptionState.DONE
                        Analytics.Settings.subscriptionChangeRequest()
                    } else {
                        subStatusNeedUpdate.value = true
                        subscriptionChangeState.value = ChangeSubscriptionState.DONE
                        Toast.makeText(context, "Cannot change subscription type", Toast.LENGTH_SHORT).show()
                    }
                }
                ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED -> {
                    subscriptionChangeState.value = ChangeSubscriptionState.DONE
                }
            }
        }
    }

    /**
     * Registers the receiver, which runs after the first init block because init blocks run in
     * source order.
     */
    init {
        val filter = IntentFilter()

        filter.addAction(ACTION_GET_SUBSCRIPTION_STATUS_STARTED)
        filter.addAction(ACTION_GET_SUBSCRIPTION_STATUS_ENDED)
        filter.addAction("MESSAGE_AUTH_STATE_CHANGED")
        filter.addAction(ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED)
        filter.addAction(ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED)
        filter.addAction(ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED)

        bm.registerReceiver(receiver, filter)
    }

    // Auth keeps the signed-in user in the app's form; this screen reads it as the older API's user
    private fun legacyUser(): User? = Auth.getUser()?.let { appUser ->
        val subscription = appUser.userSubscription
        // The plan type is chosen in order: NO_SUBSCRIPTION wins, then bundle, then trial, else
        // STANDARD. So a trial that is also a bundle maps to BUNDLE.
        User().apply {
            phone = appUser.userInfo.phone
            subType = when {
                subscription.status == SubscriptionStatus.NO_SUBSCRIPTION -> SubStatusType.NO_SUBSCRIPTION.value
                appUser.isCurrentSubscriptionBundle() -> SubStatusType.BUNDLE.value
                subscription.isTrialAccess() -> SubStatusType.TRIAL.value
                else -> SubStatusType.STANDARD.value
            }
            subStatus = subscription.status.valueInt
            currentPeriodTime = subscription.alias.valueString
            // -1 marks no trial, the same value trialEnd() returns when there is no user.
            trialEnd = if (subscription.isTrialAccess()) subscription.accessUntilInMillis() else -1L
            availableChanges = appUser.availableSubscriptions.map { it.alias }.toTypedArray()
            // Prices are keyed by alias. If an alias repeats, the later price overwrites the
            // earlier one, while availableChanges keeps both entries.
            appUser.availableSubscriptions.forEach { prices[it.alias] = it.price.toFloat() }
        }
    }

    fun phone(): String? {
        return user?.phone
    }

    /**
     * Empty when no one is signed in; selectSubscription compares this alias with the requested
     * type.
     */
    fun currentSubPeriodType(): String {
        return user?.currentPeriodTime ?: ""
    }

    fun trialEnd(): Long {
        return user?.trialEnd ?: -1L
    }

    fun currentSubscription(): Pair<SubStatusType, SubStatusStatus> {
        // With no user, both values fall back to fromInt(0).
        val sType = SubStatusType.fromInt(user?.subType ?: 0)
        val sStatus = SubStatusStatus.fromInt(user?.subStatus ?: 0)

        return Pair(sType, sStatus)
    }

    /**
     * Always sends STARTED first and then one ENDED broadcast with exactly one result. The catch
     * blocks go from specific to general, so network and API errors get their own results before
     * the catch-all.
     */
    fun getSubscriptionStatus(byRenewButton: Boolean = false): Job = ioScope.launch {

        bm.sendBroadcast(Intent(ACTION_GET_SUBSCRIPTION_STATUS_STARTED))

        val intent = Intent(ACTION_GET_SUBSCRIPTION_STATUS_ENDED)

        try {
            val status = API.getSubStatus()

            val b = Bundle().apply {
                putSerializable(SUBSTATUS, status)
            }

            intent.putExtra(SUBSTATUS, b)
            intent.putExtra(GET_SUBSTATUS_RESULT, GetSubStatusResult.SUCCESS)
        } catch (e: NetworkUnavaliableException) {

            intent.putExtra(GET_SUBSTATUS_RESULT, GetSubStatusResult.NO_INTERNET)
        } catch (e: ApiErrorException) {

            // Only the API codes -5 and -3 have their own results; every other code becomes
            // UNDEFINED.
            when (e.errorcode) {
                -5 -> intent.putExtra(GET_SUBSTATUS_RESULT, GetSubStatusResult.EMPTY_TOKEN)
                -3 -> intent.putExtra(GET_SUBSTATUS_RESULT, GetSubStatusResult.USER_NOT_FOUND)
                else -> intent.putExtra(GET_SUBSTATUS_RESULT, GetSubStatusResult.UNDEFINED)
            }
        } catch (e: Exception) {

            intent.putExtra(GET_SUBSTATUS_RESULT, GetSubStatusResult.UNDEFINED)
        }

        // The flag is added only when true, and the receiver reads a missing flag as false.
        if (byRenewButton) {
            intent.putExtra(BY_RENEW_BUTTON, byRenewButton)
        }

        bm.sendBroadcast(intent)
    }

    fun availableSubscriptions(): List<SubPrice>? {

        val availableChanges = user?.availableChanges
        val prices = user?.prices

        // availableChanges only decides whether to answer. The list itself is built from every
        // price entry, sorted cheapest first. Example: prices {month=5.0, day=0.3} gives [day 0.3,
        // month 5.0]. A missing user or an empty availableChanges gives null.
        if (availableChanges != null && availableChanges.isNotEmpty() && prices != null) {

            return prices.map { price -> SubPrice(price.key, price.value) }
                .sortedBy { subPrice -> subPrice.price }
                .toList()
        }

        return null
    }

    fun monthlySubscriptionBenefit(): Float {

        val dayPrice = (user?.prices?.get("day") ?: 0f)
        val monthPrice = (user?.prices?.get("month") ?: 0f)
        // Thirty daily payments against one monthly one. Example: day 0.5 and month 10 give 15 -
        // 10 = 5, while month 20 gives -5, which is returned as 0. A missing price counts as 0, so
        // with no day price the result is 0.
        val saving = dayPrice * 30 - monthPrice

        return if (saving > 0) saving else 0f
    }

    fun setLanguage(context: Context, lang: String) {
        // The new language is stored first, before the analytics, locale and registration calls
        // that follow.
        prefs.language = lang
        Analytics.setLocale(lang)
        Analytics.Settings.languageChanged()
        (context.applicationContext as App).applyLocale()
        RegistrationJobIntentService.startRegistration(context, prefs)
        RestringHelper.applyLocale()
        // Reset after registration has been started, so the topic flag reads false until something
        // sets it again.
        prefs.isTopicSubscribed = false
    }

    fun logout() {
        // Clears the signed-in user, then the push-token flag and the local database, and then
        // starts a data update.
        Auth.setUser(null, false)

        prefs.isGcmTokenSent = false
        DB.instance().clear()
        DataUpdaterService.startUpdate(getApplication<Application>())
    }

    fun language(): String {
        return prefs.language
    }

    fun login() {
        Auth.performActionForAllowCollection()
    }

    /**
     * Called by the screen once it has acted on subStatusNeedUpdate, so the next true is seen as a
     * new event.
     */
    fun subscriptionStatusUpdated() {
        subStatusNeedUpdate.value = false
    }

    fun selectSubscription(newSub: SubPriceType): Job = ioScope.launch {
        // STARTED is sent before the same-plan check, so the state passes through IN_PROGRESS even
        // when the request is cancelled.
        bm.sendBroadcast(Intent(ACTION_CHANGE_SUBSCRIPTION_STATUS_STARTED))

        // Asking for the plan already in effect ends with CANCELLED, which sets DONE, and makes no
        // API call.
        if (currentSubPeriodType() == newSub.toString()) {
            bm.sendBroadcast(Intent(ACTION_CHANGE_SUBSCRIPTION_STATUS_CANCELLED))
            return@launch
        }

        val intent = Intent(ACTION_CHANGE_SUBSCRIPTION_STATUS_ENDED)
        var result: SetSubStatusResult

        try {
            val res = API.changeSubscriptionType(newSub.toString())

            if (res == 0) {
                result = SetSubStatusResult.SUCCESS
                // Launches a separate coroutine, so its broadcasts are not ordered against the
                // ENDED broadcast sent below.
                getSubscriptionStatus() // it will send broadcasts with UI updates
            } else {
                result = SetSubStatusResult.ERROR
                Timber.e("Cannot change subscription type, error code: $res")
            }
        } catch (e: Exception) {
            result = SetSubStatusResult.ERROR
        }

        intent.putExtra(CHANGE_SUBSCRIPTION_RESULT, result)
        bm.sendBroadcast(intent)
    }

    /**
     * This method and the three below only forward to the injected navigation; no state in this
     * model changes.
     */
    fun showAbout() {
        navigation.showAbout()
    }

    fun showFeedback() {
        navigation.showFeedback()
    }

    fun showExtraSettings() {
        navigation.showExtraSettings()
    }

    fun selectGenres() {
        navigation.showSelectGenres()
    }
}
