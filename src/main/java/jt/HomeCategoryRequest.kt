package jt

import data.BackgroundDataSource
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory

/** The backend's answer to the template categories request. */
data class HomeCategoryResponse(val data: List<SnapBGHomeTemplateCategory>? = null)

/** GET [url], the template categories (page and size in its query). */
class HomeCategoryRequest(private val dataSource: BackgroundDataSource, private val url: String) {
  operator fun invoke(): CustomResult<HomeCategoryResponse> = dataSource.getHomeCategories(url)
}
