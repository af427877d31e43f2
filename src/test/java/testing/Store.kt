package testing

import com.android.billingclient.api.StoreBillingClient
import ixvelio.app.remove.repository.SubscriptionRepository
import org.koin.core.context.GlobalContext

/** The user buys premium for life at the app's store stand-in, which then holds the purchase. */
fun buyPremium() =
    (GlobalContext.get().get<SubscriptionRepository>().billingClient as StoreBillingClient).grantPurchase("ixvelio_premium_lifetime")
