package templates

import app.billing.ui.AppHelpers
import data.BackgroundDataSource
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategoryPage

/** The SnapBG template categories of the backend. */
class TemplateRepository(private val dataSource: BackgroundDataSource) {
    /** The page [page] of the categories ("" for the first); error 1600 offline, 1400 when the call fails. */
    suspend fun loadCategories(page: String): CustomResult<SnapBGHomeTemplateCategoryPage> =
        AppHelpers.collectOnIo { dataSource.templateCategories(page.ifEmpty { "0" }, PAGE_SIZE) }

    /** The category [id] with all its templates. */
    suspend fun loadCategory(id: String): CustomResult<SnapBGHomeTemplateCategory> =
        AppHelpers.collectOnIo { dataSource.templateCategory(id) }

    companion object {
        const val PAGE_SIZE = 10
    }
}
