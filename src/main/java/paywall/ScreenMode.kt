package paywall

/** How the paywall was opened: as a popup offer, as a limited deal, or as the normal plan screen. */
enum class ScreenMode { POPUP, LIMITED_DEAL, NORMAL }
