package popup

/** The app's tooltips, in the order of their layouts in TooltipPopup. */
enum class TooltipType {
    REMOVAL,
    ENHANCE_SLIDER,
    ANIME_REFRESH,
    SUPER_ERASE_ONBOARDING,
}
