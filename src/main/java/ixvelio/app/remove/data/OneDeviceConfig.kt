package ixvelio.app.remove.data

/** The app's remote configuration, with the defaults the app ships in assets/config/app_config.json. */
data class OneDeviceConfig(
  val presets: List<String>? = null,
  val removalDimension: Int? = null,
  val removeBg: DimensionConfig? = null,
  val restore: DimensionConfig? = null,
  val dailyLimit: DailyLimit? = null,
)

/** The size, in KB of decoded pixels, a photo is brought down to for a free or a premium user. */
data class DimensionConfig(val premiumDimension: Int = 0, val freeDimension: Int = 0)

/** How many results of each tool a free user may save a day; null means no limit. */
data class DailyLimit(
  val removeObject: Int? = null,
  val enhanceImage: Int? = null,
  val restyle: Int? = null,
  val anime: Int? = null,
  val removeBackground: Int? = null,
  val skyWizard: Int? = null,
  val restoration: Int? = null,
  val norviTra: Int? = null,
  val editor: Int? = null,
  val snapBg: Int? = null,
  val enhanceVideo: Int? = null,
  val editorPreview: Int? = null,
)
