// Stand-in for the Play Store behind the billing library (stubs/): the library's client needs the
// store's billing service, which no test machine has. It lists the products of its own small
// catalogue that the app asks for, and answers every purchase unpaid: the store's page is closed
// without paying. Only a test's own call to grantPurchase reports a paid purchase. It sits in the
// library's package because product details are made only there, from the store's JSON.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class StoreBillingClient(
    private val context: Context,
    private val listener: PurchasesUpdatedListener,
) : BillingClient() {
    private class Listing(val type: String, val title: String, val priceMicros: Long, val period: String?)

    private val catalogue = linkedMapOf(
        "ixvelio_premium_weekly" to Listing(ProductType.SUBS, "Weekly premium", 4_990_000, "P1W"),
        "ixvelio_premium_yearly" to Listing(ProductType.SUBS, "Yearly premium", 29_990_000, "P1Y"),
        "ixvelio_premium_lifetime" to Listing(ProductType.INAPP, "Lifetime premium", 59_990_000, null),
    )
    private val owned = mutableListOf<Purchase>()
    private var connected = false

    override fun isReady(): Boolean = connected

    override fun getConnectionState(): Int = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    /**
     * Reports OK at once, on the calling thread, for every call; the real client binds to the Play
     * Store's billing service, reports later and can report failure.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        connected = false
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // The params keep their products behind the library's own accessors: zza() the list, and each
        // product's zza() its id and zzb() its type.
        val asked = (params.zza() as List<*>).map { it as QueryProductDetailsParams.Product }.map { it.zza() to it.zzb() }.toSet()
        val found = catalogue.filter { (id, listing) -> (id to listing.type) in asked }.map { (id, listing) -> details(id, listing) }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), found)
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED)
        Handler(Looper.getMainLooper()).post { listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null) }
        return result(BillingResponseCode.OK)
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val type = params.zza()
        // Lists only purchases granted on this client since it was made; the real store also lists
        // those bought earlier or on another device.
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned.filter { catalogue[it.products.first()]?.type == type })
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val index = owned.indexOfFirst { it.purchaseToken == params.purchaseToken }
        // Rebuilding the purchase sets its purchaseTime to now, where the store keeps the time it
        // was bought.
        if (index >= 0) owned[index] = purchase(owned[index].products.first(), acknowledged = true)
        listener.onAcknowledgePurchaseResponse(result(if (index >= 0) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED))
    }

    /** For tests only: the user pays for [productId], and the store reports it as the store does. */
    fun grantPurchase(productId: String) {
        val purchase = purchase(productId, acknowledged = false)
        owned.add(purchase)
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase))
    }

    /**
     * The signature is left empty, where the store signs each purchase's JSON.
     */
    private fun purchase(productId: String, acknowledged: Boolean): Purchase = Purchase(
        JSONObject()
            .put("orderId", "GPA.$productId")
            .put("packageName", context.packageName)
            .put("productId", productId)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("purchaseToken", "token.$productId")
            .put("acknowledged", acknowledged)
            .put("autoRenewing", catalogue[productId]?.type == ProductType.SUBS)
            .toString(),
        "",
    )

    private fun details(id: String, listing: Listing): ProductDetails {
        val price = JSONObject()
            .put("priceAmountMicros", listing.priceMicros)
            .put("priceCurrencyCode", "USD")
            .put("formattedPrice", NumberFormat.getCurrencyInstance(Locale.US).apply { currency = Currency.getInstance("USD") }
                .format(listing.priceMicros / 1_000_000.0))
        val json = JSONObject().put("productId", id).put("type", listing.type).put("title", listing.title)
            .put("name", listing.title).put("description", listing.title)
        if (listing.period == null) {
            json.put("oneTimePurchaseOfferDetails", price)
        } else {
            price.put("billingPeriod", listing.period).put("recurrenceMode", ProductDetails.RecurrenceMode.INFINITE_RECURRING)
            json.put("subscriptionOfferDetails", JSONArray().put(
                JSONObject().put("basePlanId", "$id-base").put("offerIdToken", "offer.$id")
                    .put("pricingPhases", JSONArray().put(price)).put("offerTags", JSONArray()),
            ))
        }
        return ProductDetails(json.toString())
    }

    private fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()

    /**
     * Each member below that calls this throws, where the real client does the work, for example
     * consumeAsync consuming a one-time product.
     */
    private fun unsupported(): Nothing = throw UnsupportedOperationException("not offered by the store stand-in")

    /**
     * Says no for every feature, where the real client answers feature by feature.
     */
    override fun isFeatureSupported(feature: String): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener): BillingResult = unsupported()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener): BillingResult = unsupported()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener): BillingResult = unsupported()
    override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = unsupported()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = unsupported()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = unsupported()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = unsupported()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = unsupported()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = unsupported()
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = unsupported()
    override fun queryPurchaseHistoryAsync(type: String, l: PurchaseHistoryResponseListener) = unsupported()
    override fun queryPurchasesAsync(type: String, l: PurchasesResponseListener) = unsupported()
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = unsupported()
}
