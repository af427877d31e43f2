/*
 * Sends the multipart image to backgroundDataSource.detectSkyMask and returns its CustomResult
 * unchanged; detectSkyCoroutine calls it through collectOnMain.
 */
package ixvelio.app.remove.screen.skywizard

import okhttp3.MultipartBody
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.network.model.SkyMaskResponse

suspend fun uploadInputImageCoroutine(
    viewModel: SkyWizardViewModel,
    imageFile: MultipartBody.Part,
): CustomResult<SkyMaskResponse> = viewModel.backgroundDataSource.detectSkyMask(imageFile)
