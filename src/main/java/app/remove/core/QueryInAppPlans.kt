/*
 * Gathers the product IDs of the configured premium plans marked in-app, using an empty string for
 * a missing ID, and queries them as "inapp" products.
 */
package app.remove.core

import com.android.billingclient.api.ProductDetailsResult
import ixvelio.app.remove.repository.SubscriptionRepository

internal class QueryInAppPlans(
    private val repository: SubscriptionRepository,
) {

    suspend operator fun invoke(): ProductDetailsResult? {
        val ids = repository.configProvider.getPremiumPlans()
            .orEmpty()
            .filter { it.isInApp }
            .map { it.productId.orEmpty() }

        return repository.queryProducts("inapp", ids)
    }
}
