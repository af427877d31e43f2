package jt

import data.BackgroundDataSource
import ixvelio.app.remove.snapbg.data.editor.stock.StockSearchResult

/** Stock photo search through the app's backend (blocking: call it off the main thread). */
class StockRepository(private val dataSource: BackgroundDataSource) {
    fun search(query: String): StockSearchResult = dataSource.searchStock(query)
}
