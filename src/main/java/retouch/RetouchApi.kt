package retouch

import android.net.Uri
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/** The backend's retouch of a photo; a failure throws. */
class RetouchApi(private val dataSource: BackgroundDataSource, private val imageRepository: ImageRepository) {
    /** The retouched photo at [uri], as a base64 [RetouchResponse.image]. */
    suspend fun retouch(uri: Uri): RetouchResponse {
        val photo = imageRepository.loadBitmap(uri) ?: throw IOException("cannot decode $uri")
        val image = withContext(Dispatchers.IO) { dataSource.retouchPhoto(photo) }.image
        return RetouchResponse(image ?: throw IOException("no image in the answer"))
    }
}

data class RetouchResponse(val image: String)
