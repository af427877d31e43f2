package ixvelio.app.remove.data

import limit.LimitState

/** The app's remote configuration, with the defaults the app ships in assets/config/app_config.json. */
data class OneDeviceConfig(
    val presets: List<String>? = null,
    val removalDimension: Int? = null,
    val removeBg: DimensionConfig? = null,
    val restore: DimensionConfig? = null,
    /** How many results of each tool a free user may save a day; null means no limit. */
    val dailyLimit: LimitState? = null,
    /** The paywall's plans, in the order it shows them. */
    val premiumPlans: List<PremiumPlan>? = null,
    /** The paywall's trial toggle outside its normal mode. */
    val onboardingPlan: OnboardingPlanConfig? = null,
    /** Whether removal results are enhanced at a larger size, and whether free users go without it. */
    val enableEnhance: Boolean? = null,
    val disableEnhanceFreeUser: Boolean? = null,
    /** The outline, in pixels, over which an enhanced face fades into its photo. */
    val enhanceOutlineSize: Int? = null,
    /** Whether text is looked for on the device before the backend is asked to scan for it. */
    val textDetection: TextDetection? = null,
    /** The profile / ID photo tool's colours and print ratios. */
    val profilePhoto: ProfilePhotoConfig? = null,
    /** Whether a free user's profile photo save first asks to watch an ad; off while the config says nothing. */
    val showUnlockDialog: Boolean? = null,
    /** The SnapBG layer editor's wait before loading a template, and before hiding its loading view (ms). */
    val editorInitialLoadingTime: Long = 0,
    val editorInitialDelayHideLoading: Long = 0,
    /** Whether exports carry the app's watermark; on while the config says nothing. */
    val enableWatermark: Boolean? = null,
    /** The video enhancer's longest video, in seconds, and how often free users see its tooltip. */
    val videoEnhancer: VideoEnhancerConfig? = null,
    /** The app's tools, in the order the preview lists them. */
    val services: List<services.ServiceInfo>? = null,
    /** The services whose results, applied in the preview, are saved under its daily limit. */
    val limitUsageServices: Set<String>? = null,
    /** The home's banners, and whether its offer button opens the limited deal rather than the plans. */
    val homeBanners: List<banner.BannerConfig>? = null,
    val hasLimitedDeal: Boolean? = null,
) {
    fun isEnableWatermark(): Boolean = enableWatermark ?: true

    data class TextDetection(val enable: Boolean? = null, val accuracy: Float? = null)
}

/** Whether the paywall shows its trial toggle, and whether the toggle starts switched on. */
data class OnboardingPlanConfig(val showToggle: Boolean? = null, val switchOn: Boolean? = null)

/** The size, in KB of decoded pixels, a photo is brought down to for a free or a premium user. */
data class DimensionConfig(val premiumDimension: Int = 0, val freeDimension: Int = 0)

data class VideoEnhancerConfig(val proMaxDuration: Int? = null, val freeMaxDuration: Int? = null, val timeShowTooltip: Int? = null)
