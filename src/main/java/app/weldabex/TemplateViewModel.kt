package app.weldabex

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import errors.ErrorState
import errors.NoNetworkError
import errors.ServerError
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import templates.TemplateRepository

/**
 * The template categories a template screen shows, paged from the backend ([LoadCategoriesContinuation]),
 * and their templates.
 */
open class TemplateViewModel(
    val repository: TemplateRepository,
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    /** The categories loaded so far, merged by id. */
    val categoriesState = MutableStateFlow<List<SnapBGHomeTemplateCategory>>(emptyList())

    /** The categories with their templates that the screen shows, once [updateCategories] has published them. */
    val templates = MutableStateFlow<List<SnapBGHomeTemplateCategory>>(emptyList())

    /** The page to load next: "" before the first, null while a load runs or after the last page. */
    var nextPage: String? = ""

    val loading = MutableStateFlow(false)
    val error = MutableStateFlow<ErrorState?>(null)

    /** Shows the categories there are and loads the first page (or the next one). */
    fun load() {
        updateCategories()
        loadMore()
    }

    /** Loads the next page of categories, if there is one. */
    fun loadMore() {
        if (nextPage == null) return
        viewModelScope.launch { LoadCategoriesContinuation(this@TemplateViewModel).run() }
    }

    fun setLoading(value: Boolean) = loading.tryEmit(value)

    fun showError(state: ErrorState) = error.tryEmit(state)

    /** A failed load: offline (1600) or the backend's error. */
    fun handleError(result: CustomResult.Error) = showError(if (result.errorCode == 1600) NoNetworkError() else ServerError())

    /** Publishes the loaded categories and ends the loading. */
    fun updateCategories() {
        templates.value = categoriesState.value
        loading.value = false
    }

    /** Loads the categories again from the first page. */
    fun refresh() {
        categoriesState.value = emptyList()
        nextPage = ""
        loadMore()
    }
}
