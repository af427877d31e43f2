package app.collection

import data.BackgroundDataSource
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape

/** The collections' photos: the backend's backgrounds, each under its category, by its path on the asset host. */
class CollectionRepository(private val dataSource: BackgroundDataSource) {
    fun loadData(): List<ImageGraphicShape> =
        dataSource.getBackgrounds().backgrounds.orEmpty().mapNotNull { photo ->
            val url = photo.url ?: return@mapNotNull null
            val path = "backgrounds/" + url.substringAfter("/backgrounds/")
            ImageGraphicShape(id = path, path = path, category = photo.category.orEmpty())
        }
}
