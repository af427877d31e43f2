/*
 * Loads the next page of template categories into the owning TemplateViewModel. Without network it
 * reports NoNetworkError and stops. Otherwise it takes the stored page cursor and clears it while
 * the request runs on the IO dispatcher. On success it stores the new cursor, merges in categories
 * whose id is not yet listed, waits a second and refreshes. On error the old cursor is restored so
 * the same page can be requested again.
 */
package app.weldabex

import errors.NoNetworkError
import ext.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.network.model.CustomResult

class LoadCategoriesContinuation(private val owner: TemplateViewModel) {

    suspend fun run() {
        if (!IxveLioApplication.instance.isNetworkAvailable()) {
            owner.showError(NoNetworkError())
            return
        }

        owner.setLoading(true)

        val nextPage = owner.nextPage ?: ""
        owner.nextPage = null
        val result = withContext(Dispatchers.IO) { owner.repository.loadCategories(nextPage) }

        if (result is CustomResult.Success) {
            val response = result.data
            owner.nextPage = response.nextPage

            val currentCategories = owner.categoriesState.value.toMutableList()
            // Only append categories that are not listed yet
            currentCategories += (response.data ?: emptyList()).filter { newCategory ->
                currentCategories.find { existingCategory ->
                    existingCategory.id == newCategory.id
                } == null
            }
            owner.categoriesState.update { currentCategories }
            delay(1000L)
            owner.updateCategories()
            return
        }

        if (result is CustomResult.Error) {
            owner.handleError(result)
            owner.nextPage = nextPage
            owner.updateCategories()
        }
    }
}
