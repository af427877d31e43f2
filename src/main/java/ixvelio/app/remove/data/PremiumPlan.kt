package ixvelio.app.remove.data

/** One plan of the paywall as the app config lists it: its store product and how it is sold. */
data class PremiumPlan(
    val productId: String? = null,
    val isSubscription: Boolean = false,
    val isInApp: Boolean = false,
)
