package banner

/** How a banner's headline shows: the button only, the title only, or the title over the button. */
enum class HeadlineType { BUTTON, TITLE, TITLE_AND_BUTTON }

/** A banner's headline; a title or button text not given is looked up by its string resource name (the key). */
data class HeadlineOption(
    val type: HeadlineType = HeadlineType.BUTTON,
    val title: String? = null,
    val titleKey: String? = null,
    val buttonTitle: String? = null,
    val buttonTitleKey: String? = null,
)

/** One banner of the home's carousel; [service] is the tool it opens. */
sealed class Banner {
    abstract val service: String?
    abstract val headlineOption: HeadlineOption?
}

data class LottieBanner(val url: String, override val headlineOption: HeadlineOption?, override val service: String?) : Banner()

data class StaticImageBanner(val imageUrl: String?, override val headlineOption: HeadlineOption?, override val service: String?) : Banner()

/** A banner as the app config lists it (`homeBanners`): a Lottie banner when it names a [lottieUrl], else an image. */
data class BannerConfig(
    val lottieUrl: String? = null,
    val imageUrl: String? = null,
    val service: String? = null,
    val headlineOption: HeadlineOption? = null,
) {
    fun toBanner(): Banner = lottieUrl?.let { LottieBanner(it, headlineOption, service) }
        ?: StaticImageBanner(imageUrl, headlineOption, service)
}
