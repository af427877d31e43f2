package ixvelio.app.remove.snapbg.data.editor.stock

import io.Environment
import urls.AssetUrls

/** A stock photo found by a search; [path] is relative to the asset host; [user] is credited. */
data class StockPhotoItem(
    val id: String = "",
    val path: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val user: User = User(),
) {
    /** The photo's picture on the asset host. */
    val previewUrl: String get() = AssetUrls.url(Environment.current(), path)
}

/** The photographer a stock photo is credited to. */
data class User(val name: String = "", val username: String = "")

/** A collection of stock photos, shown by its [cover] and title. */
data class StockCollectionItem(
    val id: String = "",
    val title: String = "",
    val cover: String = "",
    val totalPhotos: Int = 0,
) {
    /** The collection's cover picture on the asset host. */
    val previewUrl: String get() = AssetUrls.url(Environment.current(), cover)
}

/** The answer of a stock search: the photos and the collections that match the query. */
data class StockSearchResult(
    val photos: List<StockPhotoItem> = emptyList(),
    val collections: List<StockCollectionItem> = emptyList(),
)
