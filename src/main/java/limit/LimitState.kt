package limit

/** What is left of each tool's daily limit today; null means no limit. */
data class LimitState @JvmOverloads constructor(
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
