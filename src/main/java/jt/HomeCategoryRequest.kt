package jt

import data.BackgroundDataSource
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategoryPage

/** GET [url], a page of template categories (page and size in its query). */
class HomeCategoryRequest(private val dataSource: BackgroundDataSource, private val url: String) {
    operator fun invoke(): CustomResult<SnapBGHomeTemplateCategoryPage> = dataSource.getHomeCategories(url)
}
