package app.remove.core

import multipart.FormParts
import ixvelio.app.remove.network.model.EnhanceImageResponse
import java.io.File

internal class FaceEnhanceCall(
    private val service: AiImageService,
    private val imagePath: String,
    private val modelId: Int = 0,
) {

    /**
     * Sends the image with zoom factor 2 and face model [modelId]. The third enhanceFace argument stays
     * null.
     */
    suspend operator fun invoke(): EnhanceImageResponse {
        val zoomFactor = FormParts.textPart("zoom_factor", "2")
        val inputImage = FormParts.filePart(File(imagePath), "input_image")
        val modelIds = FormParts.textPart("face_model_ids", modelId.toString())
        return service.store.enhanceFace(inputImage, zoomFactor, null, modelIds)
    }
}
