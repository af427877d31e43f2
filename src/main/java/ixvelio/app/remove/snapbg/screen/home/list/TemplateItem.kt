package ixvelio.app.remove.snapbg.screen.home.list

import ixvelio.app.remove.snapbg.data.template.Template

/** A template in a list flattened across categories, with the category it came from. */
data class TemplateItem(
    val category: String = "",
    val categorySection: String = "",
    val template: Template,
)
