package premium

/** The choices of a premium popup that offers an ad: watch it, or upgrade to premium. */
interface PremiumPopupListener {
    fun onWatchAdClick()

    fun onUpgradeClick()
}
