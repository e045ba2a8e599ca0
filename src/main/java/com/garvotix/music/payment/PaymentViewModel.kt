/*
 * Runs the subscription purchase screen. It picks a payment channel from the user's stored payment
 * types, then either runs the Google Play billing flow or hands the work to an operator payment
 * closure. All results go out through one state flow that holds Init, Loading, Error or Success.
 * The Google path is a chain of callbacks: query the products, launch billing, handle the result,
 * then a coroutine that registers the payment with the backend, subscribes, acknowledges the
 * purchase, saves the subscription and logs first-purchase analytics.
 */
package com.garvotix.music.payment

import android.app.Activity
import android.app.Application

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.analytics.manager.PaymentAnalyticManager
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.core.data.IState
import com.garvotix.music.core.data.State
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.fragments.pay.models.SubsFromApiToGoogleMapping
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.core.util.BillingClientWrapper
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.entity.authEntities.SubscribeData
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.remote.RemoteServiceException
import com.google.gson.Gson

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import retrofit2.HttpException

class PaymentViewModel(
    private val app: Application,
    internal val repository: AuthorizeApi,
    internal val prefs: Prefs,
    private val billingClientWrapper: BillingClientWrapper
) : BaseViewModel(app) {

    /**
     * Rebuilds the Init state from prefs, so a user or payment type changed since construction is
     * picked up.
     */
    fun initialize() {
        _state.value = State.Init(prefs.user, determinePaymentType())
    }

    init {
        // Kotlin runs initializers in declaration order, so this block runs before _state is
        // created. It only reads prefs, which the constructor has already set.
        PaymentAnalyticManager.sendStartAnalytic(prefs)
    }

    internal val _state: MutableStateFlow<State<IState>> = MutableStateFlow(State.Init(prefs.user, determinePaymentType()))
    val state: StateFlow<State<IState>> = _state.asStateFlow()

    fun subscribe(activity: Activity, subscriptionType: String) = launchWithHandler {
        // The payment type is worked out again on each call, not read from the current state.
        val type = determinePaymentType()
        if (type == PaymentType.PAYMENT_BY_GOOGLE_PAY) { // Instant purchase
            queryProductsAndPurchase(activity, subscriptionType)
        } else {
            subscribeByOperatorPayment(subscriptionType, type)
        }
    }

    /** [subscriptionTypeId] is not an alias, but an actual subscription ID */
    private fun subscribeByOperatorPayment(subscriptionTypeId: String, paymentType: PaymentType) {
        // On any throwable the state becomes Error carrying both the id and the throwable; the
        // closure object receives this view model and the chosen payment type.
        launchAndHandleError(errorHandler = {
            _state.value = State.Error(subscriptionTypeId, it)
        }, PaymentViewModelSubscribeByOperatorPaymentClosure2(subscriptionTypeId, this, paymentType))
    }

    /**
     *  1. Auth via Instant Purchase
     *  2. Save user subscription
     *  3. Notify success state
     */
    private fun authViaInAppPurchase(purchase: Purchase, subscriptionTypeId: String) = launchWithHandler {
        // The payment system is assigned before subscribing. A throw at any step stops the ones
        // after it, so the purchase is then neither acknowledged nor saved.
        repository.assignPaymentSystem(
            prefs.jwtTokenAuth,
            PaymentType.PAYMENT_BY_GOOGLE_PAY,
            purchase.purchaseToken
        )
        val data = SubscribeData(
            subscriptionTypeId = subscriptionTypeId,
            purchaseToken = purchase.purchaseToken
        )
        val subscription = repository.subscribe(data)
        // Acknowledgement finishes in a callback, and Success below is set without waiting for it.
        acknowledgePurchase(purchase)
        // When prefs.user is null nothing is saved, and the two analytics calls below find no
        // subscription.
        prefs.user?.saveSubInfo(
            prefs = prefs,
            subscription = subscription
        )
        // These run after saveSubInfo, so they read prefs.user as saveSubInfo leaves it.
        inAppMonthAndDay()
        inAppTrial()
        _state.value = State.Success(subscriptionTypeId)
    }

    internal fun inAppTrial() {
        prefs.user?.userSubscription?.let { subscription ->
            if (subscription.isTrialAccess() || subscription.isGracePeriod() || !subscription.hasTrialUsed) {
                Analytics.logEventToFirebase(FirebaseAnalyticEvent.SUBSCRIBE_TRIAL)
                Analytics.logEventAppMetrica(FirebaseAnalyticEvent.SUBSCRIBE_TRIAL)
            }
        }
    }

    /**
     * methodName is used only for HttpException; the other cases report "SUBSCRIBE", with a null
     * code when the error carries none.
     */
    internal fun errorHandler(throwable: Throwable, methodName: PaymentAnalyticManager.MethodNames) {
        when (throwable) {
            is RemoteServiceException -> PaymentAnalyticManager.sendPaymentErrorAnalytic("SUBSCRIBE", throwable.errorCode())
            is HttpException -> PaymentAnalyticManager.sendPaymentErrorAnalytic(methodName.name, throwable.code())
            else -> PaymentAnalyticManager.sendPaymentErrorAnalytic("SUBSCRIBE", null)
        }
    }

    private fun queryProductsAndPurchase(activity: Activity, subscriptionId: String) {
        // Loading is set before the query because the result arrives later in a callback.
        _state.value = State.Loading
        // The API id is first turned into an alias, then into Google product ids; an unknown id
        // becomes "month", which maps to the default monthly product.
        val listOfProductIds = mapSubIdsFromApiToGoogleIds(toAlias(subscriptionId))
        billingClientWrapper.queryProducts(listOfProductIds) { billingResult, productsList ->
            if (isOk(billingResult) && !productsList.isNullOrEmpty()) {
                purchase(activity, productsList, subscriptionId)
            } else {
                _state.value = State.Error(subscriptionId)
            }
        }
    }

    private fun purchase(activity: Activity, productsList: List<ProductDetails>, subscriptionTypeId: String) {
        billingClientWrapper.purchase(activity, productsList) { billingResult, purchases ->
            handlePurchases(subscriptionTypeId, billingResult, purchases)
        }
    }

    private fun handlePurchases(subscriptionTypeId: String, billingResult: BillingResult, purchaseList: List<Purchase>?) {
        // Only the first purchase in the list is handled.
        val purchase = purchaseList?.firstOrNull()
        when {
            // For ITEM_ALREADY_OWNED, the purchases already owned are fetched and this method runs
            // again with that new result and list.
            alreadyHasSubscription(billingResult) -> billingClientWrapper.getAlreadyOwnedPurchases { br, purchases ->
                handlePurchases(subscriptionTypeId, br, purchases)
            }
            // Cancellation is checked before the null-purchase test, but both give the same Error
            // state.
            isUserCanceled(billingResult) -> _state.value = State.Error(subscriptionTypeId)
            purchase == null -> _state.value = State.Error(subscriptionTypeId)
            // Any other response code with a non-null purchase matches no branch, so the state
            // stays as it was.
            isOk(billingResult) -> authViaInAppPurchase(purchase = purchase, subscriptionTypeId)
        }
    }

    internal fun inAppMonthAndDay() {
        prefs.user?.userSubscription?.let {
            // Month is checked before day, and each event logs only while its flag is false. The
            // flag is then set on the object held by prefs.user.
            if (it.isMonth() && it.isActive() && !it.hasMonthSubscribe) {
                it.hasMonthSubscribe = true
                Analytics.logEventToFirebase(FirebaseAnalyticEvent.IN_APP_FIRST_MONTH_PURCHASE)
                Analytics.logEventAppMetrica(FirebaseAnalyticEvent.IN_APP_FIRST_MONTH_PURCHASE)
            } else if (it.isDay() && it.isActive() && !it.hasDaySubscribe) {
                it.hasDaySubscribe = true
                Analytics.logEventToFirebase(FirebaseAnalyticEvent.IN_APP_FIRST_DAY_PURCHASE)
                Analytics.logEventAppMetrica(FirebaseAnalyticEvent.IN_APP_FIRST_DAY_PURCHASE)
            }
        }
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        // The token of a purchase whose acknowledgement failed is kept in prefs; a successful
        // acknowledgement sets it to null.
        billingClientWrapper.acknowledgePurchase(purchase) { billingResult: BillingResult ->
            prefs.inAppPurchaseToken = if (!isOk(billingResult)) purchase.purchaseToken else null
        }
    }

    private fun isOk(billingResult: BillingResult) = billingResult.responseCode == BillingResponseCode.OK
    private fun isUserCanceled(billingResult: BillingResult) = billingResult.responseCode == BillingResponseCode.USER_CANCELED
    private fun alreadyHasSubscription(billingResult: BillingResult) = billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED

    private fun mapSubIdsFromApiToGoogleIds(apiSubAlias: String): List<String> {
        val mapperApiSubsToGoogle: String = RemoteConfig.mapperApiSubsToGoogle
        // With an empty config, the default monthly product is used.
        if (mapperApiSubsToGoogle.isEmpty()) return listOf(DEFAULT_GOOGLE_SUBSCRIPTION_MONTH)
        return try {
            val mapper = Gson().fromJson(mapperApiSubsToGoogle, SubsFromApiToGoogleMapping::class.java)
            val mappingMap = mapper.subscriptions ?: emptyMap()
            // An alias missing from the map, or a null map, also falls back to the default monthly
            // product.
            mappingMap.getOrDefault(apiSubAlias, listOf(DEFAULT_GOOGLE_SUBSCRIPTION_MONTH))
        } catch (e: Exception) {
            e.printStackTrace()
            // If parsing fails, the alias itself is sent to billing as the product id.
            listOf(apiSubAlias)
        }
    }

    /**
     * Returns "month" when there is no user, no matching id, or the match has a null alias.
     */
    private fun toAlias(subscriptionId: String): String {
        return prefs
            .user
            ?.availableSubscriptions
            ?.firstOrNull { it.id == subscriptionId }
            ?.alias ?: "month"
    }

    /**
     * The first operator found in this fixed order wins; for example, a list holding both MEGAFON
     * and BEELINE gives BEELINE. With no user or no operator, Google Pay is used.
     */
    private fun determinePaymentType(): PaymentType {
        val availablePaymentTypes = prefs.user?.userSubscription?.availablePaymentTypes.orEmpty()
        return when {
            availablePaymentTypes.contains(PaymentType.PAYMENT_BY_BEELINE) -> PaymentType.PAYMENT_BY_BEELINE
            availablePaymentTypes.contains(PaymentType.PAYMENT_BY_MOBIUZ) -> PaymentType.PAYMENT_BY_MOBIUZ
            availablePaymentTypes.contains(PaymentType.PAYMENT_BY_MELTETRA) -> PaymentType.PAYMENT_BY_MELTETRA
            availablePaymentTypes.contains(PaymentType.PAYMENT_BY_ZETMOBILE) -> PaymentType.PAYMENT_BY_ZETMOBILE
            availablePaymentTypes.contains(PaymentType.PAYMENT_BY_MEGAFON) -> PaymentType.PAYMENT_BY_MEGAFON
            availablePaymentTypes.contains(PaymentType.PAYMENT_BY_UCELL) -> PaymentType.PAYMENT_BY_UCELL
            else -> PaymentType.PAYMENT_BY_GOOGLE_PAY
        }
    }

    companion object {
        /**
         * Google product id used when the remote mapping is empty or has no entry for the alias.
         */
        private const val DEFAULT_GOOGLE_SUBSCRIPTION_MONTH = "subscription_month_new"
    }
}
