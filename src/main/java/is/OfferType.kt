package `is`

/**
 * The offer the home's offer button opens: the paywall in its [paywall.ScreenMode.LIMITED_DEAL] or
 * [paywall.ScreenMode.NORMAL] mode. One thing under two names: the paywall's mode is the offer type.
 */
typealias OfferType = paywall.ScreenMode
