@file:JvmName("StockSearchKt")

package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Searches the stock photos for [query] and publishes the result; a failed search leaves the last
 * result and reports its message as the event.
 */
fun InsertLayerStockViewModel.search(scope: CoroutineScope, query: String): Job = scope.launch {
    this@search.query = query
    try {
        val result = withContext(Dispatchers.IO) { handle.search(query) }
        if (this@search.query == query) _uiState.value = result
    } catch (e: IOException) {
        _event.value = e.message ?: "stock search failed"
    }
}
