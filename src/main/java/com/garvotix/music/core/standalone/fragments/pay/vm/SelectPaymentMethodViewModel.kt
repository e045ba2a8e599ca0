/*
 * Runs a subscription checkout screen over two paths: an operator payment handled wholly by the
 * server, and a Google Play in-app purchase that is queried, bought, registered with the server
 * and then acknowledged. selectSubInfo stores the chosen payment type and rebuilds the list, which
 * the operator path and localSavePaymentSystem then read. The in-app path chains callbacks:
 * queryProductsAndPurchase, then purchase, then handlePurchases, then authViaInAppPurchase, then
 * acknowledgePurchase. It carries the purchase across these steps in purchaseToAcknowledge. The
 * user's subscription in prefs is read throughout and rewritten after each successful subscribe,
 * and outcomes reach the UI through one-shot events.
 */
package com.garvotix.music.core.standalone.fragments.pay.vm

import android.app.Activity
import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.subscription.SubscriptionAccessState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.fragments.pay.models.SubsFromApiToGoogleMapping
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.core.util.BillingClientWrapper
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.entity.PaymentTypeItem
import com.garvotix.music.entity.toPaymentTypeItem
import com.garvotix.music.entity.authEntities.SubscribeData
import com.garvotix.music.logging.logError
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.api.PayApi
import com.google.gson.Gson
import java.util.concurrent.TimeUnit

@Deprecated("use com.garvotix.music.payment.PaymentViewModel")
class SelectPaymentMethodViewModel(
    private val app: Application,
    private val repository: AuthorizeApi,
    val repositoryPayApi: PayApi,
    private val prefs: Prefs,
    private val billingClientWrapper: BillingClientWrapper,
    private val logger: ILogger
) : BaseViewModel(app) {

    /**
     * Set only on an OK purchase in handlePurchases and read in authViaInAppPurchase after the
     * server subscribe returns.
     */
    private var purchaseToAcknowledge: Purchase? = null
    var selectedPaymentType: PaymentTypeItem? = null
    /**
     * Receives null for every failure branch, or the server's access state on success.
     */
    private val _result = SingleLiveEvent<SubscriptionAccessState?>()
    val result: LiveData<SubscriptionAccessState?> = _result
    private val _isUserCanceled = SingleLiveEvent<Boolean>()
    val isUserCanceled = _isUserCanceled
    private val _loadingIsInProgress = SingleLiveEvent<Boolean>()
    val loadingIsInProgress = _loadingIsInProgress
    /**
     * Built before the init block runs, so selectedPaymentType is still null here and the
     * selection falls back to a lone available type.
     */
    private val _paymentTypes = MutableLiveData(buildPaymentTypes())
    val paymentTypes: LiveData<List<PaymentTypeItem>> = _paymentTypes

    init {
        // Selects the first type, which also posts a rebuilt list with that type passed as the
        // selected one.
        buildPaymentTypes().firstOrNull()?.let(::selectSubInfo)
    }

    /**
     * The payment system is assigned before subscribe, so the server knows the chosen system when
     * the subscription is created.
     */
    fun subscribeByOperatorPayment() = launchWithHandler {
        val selectedPaymentType = selectedPaymentType?.paymentType

        if (selectedPaymentType == null) {
            Throwable("Selected payment type is empty for user guid: ${prefs.user?.userInfo?.guid ?: ""}").logError()
            _result.postValue(null)
            return@launchWithHandler
        }

        _loadingIsInProgress.postValue(true)
        // The null third argument is the purchase token, which this path does not have, unlike the
        // in-app path.
        repository.assignPaymentSystem(prefs.jwtTokenAuth, selectedPaymentType, null)

        val subscription = repository.subscribe(
            SubscribeData(subscriptionTypeId = getSelectedSubId())
        )

        _loadingIsInProgress.postValue(false)
        // Stores the returned subscription for the current user so later reads of prefs.user see
        // the new state.
        prefs.user?.saveSubInfo(prefs, subscription)

        _result.postValue(subscription.accessState)
    }

    /**
     * Only updates the locally stored subscription and makes no server call; returns true only
     * when a payment type is selected and a user exists.
     */
    fun localSavePaymentSystem(): Boolean {
        val selectedPayment = selectedPaymentType?.paymentType
        if (selectedPayment != null) {
            prefs.user?.let { currUser ->
                val updatedSubscription = currUser.userSubscription.copy(currentPaymentSystem = selectedPayment)
                currUser.saveSubInfo(prefs = prefs, subscription = updatedSubscription)
                return@localSavePaymentSystem true
            }
            return@localSavePaymentSystem false
        } else {
            Throwable("Selected payment type is empty for user guid: ${prefs.user?.userInfo?.guid ?: ""}").logError()
            return@localSavePaymentSystem false
        }
    }

    fun selectSubInfo(paymentType: PaymentTypeItem) {
        selectedPaymentType = paymentType
        _paymentTypes.postValue(buildPaymentTypes())
    }

    /**
     * A missing trial gives 0, and toDays truncates, so 259199 seconds becomes 2 days.
     */
    fun getTrialDays() = prefs.user?.userSubscription?.trialInSeconds.orZero().toLong().let(TimeUnit.SECONDS::toDays).toInt()

    fun getSubsList() = prefs.user?.availableSubscriptions ?: emptyList()

    /**
     * Returns null when no available subscription has the current type id.
     */
    fun getSelectedSub() = getSubsList().find { it.id == prefs.user?.userSubscription?.currentSubscriptionTypeId }

    /**
     * Gives an empty string when there is no user or no current type id.
     */
    private fun getSelectedSubId() = prefs.user?.userSubscription?.currentSubscriptionTypeId.orEmpty()

    //inApp
    fun queryProductsAndPurchase(activity: Activity, subsList: List<String>, subscriptionAlias: String) {
        logger.info("queryProductsAndPurchase() subsList: $subsList subscriptionAlias: $subscriptionAlias")
        _loadingIsInProgress.postValue(true)
        // Turns the server alias into one or more Play product ids before querying.
        val subscriptionsFromGoogle: List<String> = mapSubIdsFromApiToGoogleIds(subscriptionAlias)
        billingClientWrapper.queryProducts(subscriptionsFromGoogle) { billingResult, productsList ->
            logger.info("queryProducts result:")
            logger.info("billingResult $billingResult")
            logger.info("productsList: size: ${productsList?.size} $productsList")
            // An OK result with an empty or null product list still ends as a null result, since
            // there is nothing to buy.
            if (billingResult.isOk()) {
                if (!productsList.isNullOrEmpty()) {
                    purchase(activity, productsList, subscriptionAlias)
                } else {
                    _loadingIsInProgress.postValue(false)
                    _result.postValue(null)
                }
            } else {
                Analytics.logEventToFirebase(
                    FirebaseAnalyticEvent.PAY_FLOW_PAYMENT_ERROR,
                    bundleOf(AnalyticsProperty.ERROR_CODE.type to billingResult.responseCode)
                )
                _loadingIsInProgress.postValue(false)
                _result.postValue(null)
            }
        }
    }

    private fun purchase(activity: Activity, productsList: List<ProductDetails>, subscriptionAlias: String) {
        // The spinner is turned off before the billing flow is launched; handlePurchases turns it
        // back on only for an OK purchase.
        _loadingIsInProgress.postValue(false)
        billingClientWrapper.purchase(activity, productsList) { billingResult, purchaseList ->
            handlePurchases(subscriptionAlias, billingResult, purchaseList)
        }
    }

    /**
     * The order of branches matters. ITEM_ALREADY_OWNED is checked first so owned purchases are
     * fetched and re-run through these same branches. A cancel is reported separately instead of
     * as a null result, and only an OK result with a purchase reaches the server.
     */
    private fun handlePurchases(subscriptionAlias: String, billingResult: BillingResult, purchaseList: List<Purchase>?) {
        logger.info("purchase result:")
        logger.info("billingResult $billingResult")
        logger.info("purchaseList: size: ${purchaseList?.size} $purchaseList")
        val purchase = purchaseList?.firstOrNull()
        when {
            billingResult.alreadyHasSubscription() -> {
                // The owned-purchases result goes through the same checks, so its first purchase
                // is the one registered.
                billingClientWrapper.getAlreadyOwnedPurchases { result, history ->
                    // Handle the already owned purchases the same way
                    handlePurchases(subscriptionAlias, result, history)
                }
            }
            billingResult.isUserCanceled() -> {
                _isUserCanceled.postValue(true)
            }
            purchase == null -> {
                _result.postValue(null)
            }
            billingResult.isOk() -> {
                _loadingIsInProgress.postValue(true)
                purchaseToAcknowledge = purchase
                // A null orderId becomes an empty string, and it is passed in the productId slot.
                authViaInAppPurchase(purchase.orderId.orEmpty(), purchase.purchaseToken, subscriptionAlias)
            }
            else -> {
                _result.postValue(null)
            }
        }
    }

    /**
     * A failed acknowledgment leaves the purchase token in prefs.inAppPurchaseToken; a success
     * clears it to null.
     */
    private fun acknowledgePurchase(purchase: Purchase) =
        billingClientWrapper.acknowledgePurchase(purchase) { result ->
            logger.info("acknowledgePurchase result:")
            logger.info("billingResult $result")
            logger.info("purchase $purchase")
            if (!result.isOk()) {
                prefs.inAppPurchaseToken = purchase.purchaseToken
            } else {
                prefs.inAppPurchaseToken = null
            }
        }

    private fun authViaInAppPurchase(productId: String, purchaseToken: String, subscriptionSubtype: String) = launchWithHandler {
        logger.info("authViaInAppPurchase()")
        logger.info("productId: $productId purchaseToken: $purchaseToken subscriptionSubtype: $subscriptionSubtype")

        // Reads the payment system stored on the user's subscription, the field
        // localSavePaymentSystem writes, not selectedPaymentType.
        val selectedPaymentSystem = prefs.user?.userSubscription?.currentPaymentSystem

        if (selectedPaymentSystem == null) {
            _result.postValue(null)
            return@launchWithHandler
        }

        repository.assignPaymentSystem(prefs.jwtTokenAuth, selectedPaymentSystem, purchaseToken)

        // Unlike the operator path, the Play product alias and purchase token go to the server
        // with the subscription type.
        val subscription = repository.subscribe(
            SubscribeData(subscriptionTypeId = getSelectedSubId(), googleSubscriptionSku = subscriptionSubtype, purchaseToken = purchaseToken)
        )
        _loadingIsInProgress.postValue(false)
        // Acknowledgment happens only after subscribe has returned, so if the server call does not
        // complete, the purchase is not acknowledged here.
        purchaseToAcknowledge?.let(::acknowledgePurchase)
        prefs.user?.saveSubInfo(prefs, subscription)
        _result.postValue(subscription.accessState)
    }

    /**
     * With no current subscription type, every payment type of the user is offered. Otherwise only
     * the user's types that the current subscription also lists are kept, in the user's order. For
     * example, user types [A, B, C] and subscription types [C, A] give [A, C].
     */
    fun buildPaymentTypes(): List<PaymentTypeItem> {
        return prefs.user?.let { currUser ->
            val availablePaymentTypes = if (currUser.userSubscription.currentSubscriptionTypeId.isBlank()) {
                currUser.userSubscription.availablePaymentTypes
            } else {
                // An unknown current type id gives an empty type list, so nothing is offered.
                val selectedSub = currUser.availableSubscriptions.find { it.id == currUser.userSubscription.currentSubscriptionTypeId }
                val selectedSubPaymentTypes = selectedSub?.availablePaymentTypes.orEmpty()
                currUser.userSubscription.availablePaymentTypes
                    .filter { selectedSubPaymentTypes.contains(it) }
            }
            // An explicit selection wins. Otherwise a type counts as selected only when exactly
            // one is available; with two types and no selection, null is passed.
            val selected = this.selectedPaymentType?.paymentType ?: availablePaymentTypes.singleOrNull()
            availablePaymentTypes.mapNotNull { it.toPaymentTypeItem(selected) }
        }.orEmpty()
    }

    // --- Private Helpers ---
    private fun BillingResult.isOk(): Boolean = responseCode == BillingClient.BillingResponseCode.OK

    private fun BillingResult.isUserCanceled(): Boolean = responseCode == BillingClient.BillingResponseCode.USER_CANCELED

    private fun BillingResult.alreadyHasSubscription(): Boolean = responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED

    // Maps the API subscription alias to Google product ids using the remote config mapping;
    // falls back to the alias itself
    private fun mapSubIdsFromApiToGoogleIds(apiSubAlias: String): List<String> {
        val mapperApiSubsToGoogle = RemoteConfig.mapperApiSubsToGoogle
        // With no remote mapping configured, the alias itself is used as the only product id.
        if (mapperApiSubsToGoogle.isEmpty()) {
            return listOf(apiSubAlias)
        }
        return try {
            val gson = Gson()
            val subsFromApiToGoogleMapping =
                gson.fromJson(mapperApiSubsToGoogle, SubsFromApiToGoogleMapping::class.java)
            // An alias missing from the mapping falls back to itself, so alias x with no entry
            // gives [x].
            subsFromApiToGoogleMapping.subscriptions.orEmpty().getOrDefault(apiSubAlias, listOf(apiSubAlias))
        } catch (e: Exception) {
            e.printStackTrace()
            listOf(apiSubAlias)
        }
    }
}
