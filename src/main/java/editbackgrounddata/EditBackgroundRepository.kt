package editbackgrounddata

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import ixvelio.app.remove.network.model.BackgroundsResponse

/** Edit Background's data: the cut-out, the background photos (files or the backend's), the gallery. */
class EditBackgroundRepository(val imageRepository: ImageRepository, private val dataSource: BackgroundDataSource) {
    /** The prepared photo of the tool. */
    fun load(): Bitmap? = imageRepository.load()

    /** The image at [url]: a file path, or an http(s) address fetched from the backend's host. */
    fun loadBitmap(url: String): Bitmap? = if (url.startsWith("http://") || url.startsWith("https://")) {
        dataSource.download(url).let { BitmapFactory.decodeByteArray(it, 0, it.size, ImageRepository.processOptions()) }
    } else {
        ImageRepository.decodeFile(url)
    }

    fun getBackgrounds(): BackgroundsResponse = dataSource.getBackgrounds()
}
