package app.remove.core

import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.gms.internal.play_billing.zzb
import kotlinx.coroutines.CompletableDeferred
import ixvelio.app.remove.repository.SubscriptionRepository

internal class ConnectAndQueryProductDetails(
    private val repository: SubscriptionRepository,
    private val params: QueryProductDetailsParams,
) {

    /**
     * Returns null only when there is no billing client. Otherwise it suspends until
     * billingResultDeferred completes, and only listener holds it.
     */
    suspend operator fun invoke(): ProductDetailsResult? {
        val client = repository.billingClient ?: return null

        val billingResultDeferred = CompletableDeferred<ProductDetailsResult>()
        val listener = com.android.billingclient.api.d_2(billingResultDeferred)

        // Each failure branch logs an event, then hands listener its result with an empty product
        // list, so the caller gets a result instead of nothing.
        if (!client.I()) {
            client.f.t(
                com.bumptech.glide.d_2.Q0(
                    2,
                    7,
                    com.android.billingclient.api.c0_2.l,
                ),
            )
            listener.b(
                com.android.billingclient.api.c0_2.l,
                mutableListOf(),
            )
        } else if (!client.q) {
            zzb.zzk("BillingClient", "Querying product details is not supported.")
            client.f.t(
                com.bumptech.glide.d_2.Q0(
                    20,
                    7,
                    com.android.billingclient.api.c0_2.q,
                ),
            )
            listener.b(
                com.android.billingclient.api.c0_2.q,
                mutableListOf(),
            )
        } else if (
            client.N(
                com.android.billingclient.api.a0_2(client, params, listener, 3),
                30000L,
                androidx.appcompat.widget.j_2(client, listener, 19),
                client.J(),
            ) == null
        ) {
            // When N returns null, the client's current result from L is both logged and passed to
            // listener.
            val result = client.L()
            client.f.t(
                com.bumptech.glide.d_2.Q0(
                    25,
                    7,
                    result,
                ),
            )
            listener.b(
                result,
                mutableListOf(),
            )
        }

        // This resumes only after listener completes billingResultDeferred.
        return billingResultDeferred.await()
    }
}
