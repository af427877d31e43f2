package ui.templatecategory

import android.content.Context
import app.remove.core.ImageRepository
import app.weldabex.TemplateViewModel
import data.BackgroundDataSource
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import templates.TemplateRepository

/** The template category page: its one category ([categoriesState]), reloaded from the backend by [LoadCategoryTask]. */
class TemplateCategoryViewModel(
    repository: TemplateRepository,
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : TemplateViewModel(repository, imageRepository, subscriptionRepository, context, backgroundDataSource)

/**
 * Shows [category] as it was handed over, then reloads it with all its templates; a failed load
 * reports the error (offline or the backend's) and leaves the category as it was.
 * [completion] is the unused continuation slot of the coroutine's original shape.
 */
class LoadCategoryTask(
    private val viewModel: TemplateCategoryViewModel,
    private val category: SnapBGHomeTemplateCategory,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.categoriesState.value.isEmpty()) viewModel.categoriesState.value = listOf(category)
        viewModel.setLoading(true)
        when (val result = viewModel.repository.loadCategory(category.id)) {
            is CustomResult.Success -> viewModel.categoriesState.value = listOf(result.data)
            is CustomResult.Error -> viewModel.handleError(result)
        }
        viewModel.loading.value = false
    }
}
