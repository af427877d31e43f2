package ixvelio.app.remove.snapbg.data

import ixvelio.app.remove.snapbg.data.template.Template
import java.io.Serializable

/** A category of SnapBG templates as the backend lists it: its title, the section it is shown in, its templates. */
data class SnapBGHomeTemplateCategory(
    val id: String = "",
    val titleName: String = "",
    val section: String? = null,
    val items: List<Template>? = null,
) : Serializable

/** Whether the category's templates are shown in a staggered grid, each at its own aspect ratio (the white templates). */
fun SnapBGHomeTemplateCategory.showsStaggered(): Boolean = section == "template_white"

/** One page of categories (`api/templates/v1/categories`); [nextPage] is null after the last page. */
data class SnapBGHomeTemplateCategoryPage(
    val data: List<SnapBGHomeTemplateCategory>? = null,
    val nextPage: String? = null,
)
