package ixvelio.app.remove.screen.skywizard

import go.g0_2
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.network.model.SkyMaskResponse

/**
 * The data source result is returned as is, and callers branch on Success or Error.
 */
suspend fun uploadInputImageCoroutine(
    viewModel: SkyWizardViewModel,
    imageFile: g0_2,
): CustomResult<SkyMaskResponse> = viewModel.dataSource.detectSkyMask(imageFile)
