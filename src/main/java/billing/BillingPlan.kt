package billing

import com.android.billingclient.api.ProductDetails
import ixvelio.app.remove.data.PremiumPlan

/** A plan of the paywall: its entry in the app config and the store's details of its product. */
data class BillingPlan(val config: PremiumPlan?, val details: ProductDetails) {
    val key: String get() = details.productId

    /** The offer a subscription is bought with: one with a free trial phase when [withTrial], else its base plan. */
    fun offer(withTrial: Boolean): ProductDetails.SubscriptionOfferDetails? {
        val offers = details.subscriptionOfferDetails.orEmpty()
        val trial = offers.firstOrNull { offer -> offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L } }
        return (if (withTrial) trial else null) ?: offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull()
    }

    /** The price shown: a subscription's recurring price, or the one-time price. */
    fun price(withTrial: Boolean): String =
        offer(withTrial)?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
            ?: details.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
}
