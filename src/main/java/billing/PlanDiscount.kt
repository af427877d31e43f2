package billing

import app.remove.core.AppConfigProvider
import com.android.billingclient.api.BillingClient
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.math.roundToInt

/**
 * How much the yearly plan saves against a year of the weekly one, in percent, from the store's
 * prices of the config's subscriptions; nothing when the store doesn't list both.
 */
fun yearlyDiscount(repository: SubscriptionRepository): Flow<Int> = flow {
    val ids = AppConfigProvider.getPremiumPlans().orEmpty().filter { it.isSubscription }.mapNotNull { it.productId }
    val phases = repository.queryProducts(BillingClient.ProductType.SUBS, ids)?.productDetailsList.orEmpty()
        .flatMap { it.subscriptionOfferDetails.orEmpty() }.flatMap { it.pricingPhases.pricingPhaseList }
    fun price(period: String) = phases.firstOrNull { it.billingPeriod == period && it.priceAmountMicros > 0 }?.priceAmountMicros
    val weekly = price("P1W") ?: return@flow
    val yearly = price("P1Y") ?: return@flow
    emit((100 - yearly * 100.0 / (weekly * 52)).roundToInt())
}
