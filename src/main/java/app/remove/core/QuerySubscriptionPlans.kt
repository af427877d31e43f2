/*
 * Gathers the product IDs of the configured premium plans marked as subscriptions, using an empty
 * string for a missing ID, and queries them as "subs" products.
 */
package app.remove.core

import com.android.billingclient.api.ProductDetailsResult
import ixvelio.app.remove.repository.SubscriptionRepository

internal class QuerySubscriptionPlans(
    private val repository: SubscriptionRepository,
) {

    suspend operator fun invoke(): ProductDetailsResult? {
        val ids = repository.configProvider.getPremiumPlans()
            .orEmpty()
            .filter { it.isSubscription }
            .map { it.productId.orEmpty() }

        return repository.queryProducts("subs", ids)
    }
}
