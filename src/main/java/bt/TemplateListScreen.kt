package bt

import analytics.TrackedScreen

/** The template list (all categories), for analytics. */
object TemplateListScreen : TrackedScreen {
    override fun eventPrefix() = "SNAP_BG_TEMPLATE_LIST"
}

/** The page of one template category, for analytics. */
object TemplateCategoryScreen : TrackedScreen {
    override fun eventPrefix() = "SNAP_BG_TEMPLATE_CATEGORY"
}
