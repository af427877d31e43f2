/*
 * Loads subscription and in-app product details concurrently in the caller's scope, then wraps
 * each product with its matching premium-plan config in a BillingPlan.
 */
package app.remove.core

import billing.BillingPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ixvelio.app.remove.repository.SubscriptionRepository

internal class LoadProductDetails(
    private val repository: SubscriptionRepository,
) {

    suspend operator fun invoke(
        scope: CoroutineScope,
    ): List<BillingPlan> {
        val results = listOf(
            scope.async { QuerySubscriptionPlans(repository)() },
            scope.async { QueryInAppPlans(repository)() },
        ).awaitAll()

        val details = results
            .filterNotNull()
            .flatMap { result ->
                val configPlans = AppConfigProvider.getPremiumPlans().orEmpty()
                // Each result is sorted on its own, so subscriptions come before in-app plans; a
                // null product list adds nothing.
                result.productDetailsList.orEmpty().sortedWith(PlanOrderComparator(configPlans, 0))
            }

        return details.map { sp ->
            val config = repository.configProvider.getPremiumPlans().orEmpty().find { it.productId == sp.productId }
            BillingPlan(config, sp)
        }
    }
}
