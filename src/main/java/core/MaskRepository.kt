package core

import android.graphics.Bitmap
import app.billing.ui.AppHelpers
import app.ops.TensorUtils
import data.BackgroundDataSource
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.network.model.ImageResponse
import java.io.IOException

/** The backend's whole-photo calls of the restore and restyle tools: a photo sent, the image made from it. */
class MaskRepository(private val dataSource: BackgroundDataSource) {
    suspend fun restore(photo: Bitmap): CustomResult<Bitmap> = AppHelpers.collectOnIo { decode(dataSource.restorePhoto(photo)) }

    suspend fun restyle(photo: Bitmap): CustomResult<Bitmap> = AppHelpers.collectOnIo { decode(dataSource.restylePhoto(photo)) }

    private fun decode(response: ImageResponse): Bitmap =
        TensorUtils.decodeBase64ToBitmap(response.image ?: throw IOException("no image in the answer"))
}
