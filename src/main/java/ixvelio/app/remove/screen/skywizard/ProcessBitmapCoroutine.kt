/*
 * Runs SkyWizardInitCoroutine on the Default dispatcher and stores the bitmap it yields as the
 * editable bitmap. If that fails, it flags an error in state and hands the clearing of that error
 * to dismissErrorAfter.
 */
package ixvelio.app.remove.screen.skywizard

import android.graphics.Bitmap
import events.DismissToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ProcessBitmapCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: SkyWizardViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Failures inside the init work are caught here and take the error branch below, including
        // a result that is not a Bitmap and so fails the cast.
        val result = scope.runCatching {
            withContext(Dispatchers.Default) {
                SkyWizardInitCoroutine(viewModel, null).invokeSuspend(Unit) as Bitmap
            }
        }
        result.onSuccess { bitmap ->
            viewModel.state.update { state ->
                state.copy(editBitmap = bitmap)
            }
        }
        if (result.isFailure) {
            viewModel.state.update { state ->
                state.copy(hasError = true)
            }
            viewModel.dismissErrorAfter(1500, DismissToken)
        }
    }
}
