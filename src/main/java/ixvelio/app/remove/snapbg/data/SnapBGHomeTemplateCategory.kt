package ixvelio.app.remove.snapbg.data

import ixvelio.app.remove.snapbg.data.template.Template

/** One category of templates as the backend lists them (`api/templates/v1/categories`). */
data class SnapBGHomeTemplateCategory(
  val id: String = "",
  val titleName: String = "",
  /** The kind of list it is ("template_white" thumbnails are drawn on white). */
  val section: String? = null,
  val items: List<Template>? = null,
)
