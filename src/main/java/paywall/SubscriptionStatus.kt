package paywall

/** The user's current plan as stored: premium or not, the product bought, and whether it never ends. */
data class SubscriptionStatus(
    val isPremium: Boolean,
    val subscriptionType: String,
    val isLifetime: Boolean = false,
)
