/*
 * Loads the first page of home template categories and publishes progress and outcome through the
 * view model's uiState. The state is set to loading first, then the base URL is resolved, the
 * request runs on the IO dispatcher, and the result either fills templates or marks the load as
 * failed.
 */
package app.editor

import android.content.Context
import jt.HomeCategoryRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.network.model.CustomResult

class FetchHomeCategories(private val viewModel: EditorViewModel) {

    suspend operator fun invoke() {
        viewModel.uiState.update {
            it.copy(
                isTemplateLoading = true,
                isTemplateLoadFailed = false
            )
        }
        val context: Context = IxveLioApplication.getInstance()
        var endpoint = "https://api-dev.example/"
        // Any exception from baseUrl() leaves the built-in endpoint in place, so the request still
        // goes out.
        try {
            // If the setting and the resource lookup fail, the built-in endpoint is used.
            endpoint = viewModel.dataSource.baseUrl()
        } catch (e: Exception) {
            // keep the default endpoint
        }
        // The base is joined without a separator, so it must end with "/"; such a base yields base
        // + "api/templates/v1/categories?page=0&page_size=10", asking for page 0 with page_size
        // 10.
        val baseUrl = endpoint.let {
            "${it}api/templates/v1/categories"
        }.let {
            val urlHomeCategories = it
            "$urlHomeCategories" + "?page=0&page_size=10"
        }

        val response =
            withContext(Dispatchers.IO) { HomeCategoryRequest(viewModel.dataSource, baseUrl).invoke() }
        // A result that is neither Error nor Success leaves isTemplateLoading true.
        when (response) {
            is CustomResult.Error -> viewModel.uiState.update {
                it.copy(
                    isTemplateLoading = false,
                    isTemplateLoadFailed = true
                )
            }

            is CustomResult.Success -> viewModel.uiState.update {
                it.copy(
                    templates = response.data.data ?: listOf(),
                    isTemplateLoading = false,
                    isTemplateLoadFailed = false
                )
            }

            else -> Unit
        }
    }

}
