/*
 * Wraps one BillingClient for subscription products. Each public call goes through connected,
 * which runs the request at once when the client is ready and otherwise connects first, passing a
 * failed setup to the caller's callback. Purchase results arrive through onPurchasesUpdated, which
 * hands them to the single callback stored by purchase.
 */
package com.garvotix.music.core.util

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/** Google Play Billing for the subscriptions: products, purchase, acknowledgement. Connects on demand. */
class BillingClientWrapper(context: Context) : PurchasesUpdatedListener {

    /**
     * Holds at most one pending purchase callback; a newer purchase replaces it, and an update
     * clears it after one delivery.
     */
    private var onPurchased: ((BillingResult, List<Purchase>?) -> Unit)? = null

    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        onPurchased?.invoke(billingResult, purchases)
        // Cleared so that a later update reaches no callback.
        onPurchased = null
    }

    private fun connected(onError: (BillingResult) -> Unit, action: () -> Unit) {
        if (billingClient.isReady) return action()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) action() else onError(billingResult)
            }

            // A lost connection is ignored here; isReady is then false, so the next call connects
            // again.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * A failed connection reaches the callback with null details.
     */
    fun queryProducts(productIds: List<String>, callback: (BillingResult, List<ProductDetails>?) -> Unit) =
        connected({ callback(it, null) }) {
            val params = QueryProductDetailsParams.newBuilder().setProductList(
                productIds.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                }
            ).build()
            billingClient.queryProductDetailsAsync(params) { result, details -> callback(result, details) }
        }

    /** Starts the purchase of the first product's first offer; [callback] gets the purchase's result. */
    fun purchase(activity: Activity, products: List<ProductDetails>, callback: (BillingResult, List<Purchase>?) -> Unit) =
        connected({ callback(it, null) }) {
            // first() throws on an empty list, so at least one product is required.
            val product = products.first()
            val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
            // Only the first subscription offer's token is used; with no offers, the token stays
            // unset.
            product.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let { params.setOfferToken(it) }
            // Stored before launching, because the result comes back through onPurchasesUpdated.
            onPurchased = callback
            val result = billingClient.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
            )
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                // When the flow does not start, no update will come, so the callback is cleared
                // and called here instead.
                onPurchased = null
                callback(result, null)
            }
        }

    fun getAlreadyOwnedPurchases(callback: (BillingResult, List<Purchase>?) -> Unit) =
        connected({ callback(it, null) }) {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { result, purchases -> callback(result, purchases) }
        }

    /**
     * Acknowledges by token, through the same path the retry uses.
     */
    fun acknowledgePurchase(purchase: Purchase, callback: (BillingResult) -> Unit) =
        retryAcknowledgePurchase(purchase.purchaseToken, callback)

    fun retryAcknowledgePurchase(purchaseToken: String, callback: (BillingResult) -> Unit) =
        connected(callback) {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), callback
            )
        }
}
