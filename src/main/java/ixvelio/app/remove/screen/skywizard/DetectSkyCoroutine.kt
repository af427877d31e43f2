/*
 * Runs sky detection. It clears the error flag and shows a detecting-sky progress message. It then
 * uploads the temporary input copy if that file exists, otherwise the repository's input image, as
 * the multipart field "input_image". On success the base64 output is decoded into the state's mask
 * bitmap. On error it sets hasError and pauses for 1400 with NoOperation.instance. After either
 * outcome it calls resetState.
 */
package ixvelio.app.remove.screen.skywizard

import app.ops.TensorUtils.decodeBase64ToBitmapWithContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import util.collectOnMain
import java.io.File
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.CustomResult

/** Uploads the input image to detect the sky mask and stores the decoded mask in the state. */
internal suspend fun detectSkyCoroutine(viewModel: SkyWizardViewModel) {
    val context = viewModel.context
    viewModel.state.update {
        // Clearing hasError first means a new attempt does not start with a failure flag left over
        // from an earlier one.
        it.copy(hasError = false)
    }

    viewModel.setProgress(R.string.popup_loading_detecting_sky)
    // Prefer the temporary input copy, otherwise use the original input image.
    val bgBitmapTempFile =
        File(viewModel.imageRepository.tempDirPath() + "be_input_image_temp.jpg")
            .takeIf { it.exists() }
            ?: viewModel.imageRepository.inputImageFile()
    val imageFile = MultipartBody.Part.createFormData("input_image", bgBitmapTempFile.name, bgBitmapTempFile.asRequestBody("image/*".toMediaType()))
    val result = collectOnMain {
        uploadInputImageCoroutine(viewModel, imageFile)
    }
    when (result) {
        is CustomResult.Success -> {
            val maskData = result.data.outputImage
            // A success without an output image leaves any earlier mask bitmap in place.
            if (maskData != null) {
                val maskBitmap = decodeBase64ToBitmapWithContext(context, maskData)
                viewModel.state.update {
                    it.copy(maskBitmap = maskBitmap)
                }
            }
        }
        is CustomResult.Error -> {
            viewModel.state.update { it.copy(hasError = true) }
            viewModel.pause(1400, NoOperation.instance)
        }
    }
    SkyWizardViewModel.resetState(viewModel)
}
