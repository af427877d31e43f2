package ixvelio.app.remove.repository

import android.app.Activity
import android.content.Context
import app.remove.core.AppConfigProvider
import app.remove.core.BillingResponseListener
import app.remove.core.ConnectAndQueryProductDetails
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.StoreBillingClient
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import prefs.PremiumStatus

/**
 * The user's subscription: the store's plans and purchases through the billing client, and whether
 * the user is premium, as the stored purchase state says. Only a purchase the store reports as paid
 * writes that state.
 */
class SubscriptionRepository(private val context: Context) {
    val isPremium: Flow<Boolean> = PremiumStatus.premium(context)

    val configProvider = AppConfigProvider

    /** True while a connection to the store is being set up. */
    @JvmField
    val isConnecting = MutableStateFlow(false)

    private val purchases = MutableSharedFlow<Purchase>(extraBufferCapacity = 8)

    /** Each purchase the store reports as paid, once it is stored. */
    val purchaseEvents: SharedFlow<Purchase> = purchases

    private val purchasesListener = PurchasesUpdatedListener { result, list ->
        if (result.responseCode == BillingClient.BillingResponseCode.OK) list.orEmpty().forEach(::onPurchase)
    }

    val billingClient: BillingClient? = StoreBillingClient(context, purchasesListener)

    /** Connects to the store unless already connected; false when it can't be reached. */
    suspend fun connect(): Boolean {
        val client = billingClient ?: return false
        if (client.isReady) return true
        isConnecting.value = true
        return suspendCancellableCoroutine { continuation ->
            client.startConnection(BillingResponseListener(continuation, this))
        }
    }

    /** The store's details of the products [ids] of [type] ("subs" or "inapp"). */
    suspend fun queryProducts(type: String, ids: List<String>): ProductDetailsResult? {
        if (ids.isEmpty() || !connect()) return null
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
        return ConnectAndQueryProductDetails(this, QueryProductDetailsParams.newBuilder().setProductList(products).build())()
    }

    /** Opens the store's purchase of [details], with the subscription offer [offerToken]. */
    fun purchase(activity: Activity, details: ProductDetails, offerToken: String?): BillingResult? {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        offerToken?.let { product.setOfferToken(it) }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
        return billingClient?.launchBillingFlow(activity, params)
    }

    /** Connects, then stores what the store says the user owns; see [sync]. */
    suspend fun check(): Boolean = connect() && sync()

    /** Stores the premium state from the user's paid purchases at the store; true when there is one. */
    suspend fun sync(): Boolean {
        val client = billingClient ?: return false
        val owned = listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP).flatMap { type ->
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build())
                .purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        }
        owned.filter { !it.isAcknowledged }.forEach {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build())
        }
        PremiumStatus.putBoolean(context, PremiumStatus.KEY_PREMIUM, owned.isNotEmpty())
        owned.firstOrNull()?.let { store(it) }
        return owned.isNotEmpty()
    }

    private fun onPurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        if (!purchase.isAcknowledged) {
            billingClient?.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
            ) {}
        }
        PremiumStatus.putBoolean(context, PremiumStatus.KEY_PREMIUM, true)
        store(purchase)
        purchases.tryEmit(purchase)
    }

    private fun store(purchase: Purchase) {
        val productId = purchase.products.firstOrNull().orEmpty()
        val lifetime = configProvider.getPremiumPlans().orEmpty().any { it.productId == productId && it.isInApp }
        PremiumStatus.putString(context, "SUBSCRIPTION_TYPE", productId)
        PremiumStatus.putBoolean(context, "IS_LIFETIME", lifetime)
    }
}
