package app.remove.core

import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import ixvelio.app.remove.repository.SubscriptionRepository

internal class ConnectAndQueryProductDetails(
    private val repository: SubscriptionRepository,
    private val params: QueryProductDetailsParams,
) {

    /**
     * Returns null only when there is no billing client. Otherwise it suspends until the client
     * answers; a failed query answers its result with an empty product list.
     */
    suspend operator fun invoke(): ProductDetailsResult? {
        val client = repository.billingClient ?: return null
        return client.queryProductDetails(params)
    }
}
