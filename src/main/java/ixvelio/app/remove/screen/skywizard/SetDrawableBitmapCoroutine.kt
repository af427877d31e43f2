/*
 * Computes the average color of a drawable's bitmap with AverageColorJob off the main thread and
 * stores it in state.
 */
package ixvelio.app.remove.screen.skywizard

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.remove.core.AverageColorJob

class SetDrawableBitmapCoroutine(
    private val viewModel: SkyWizardViewModel,
    private val drawable: Drawable
) {
    suspend operator fun invoke() {
        // The drawable must be a BitmapDrawable; any other type throws ClassCastException here.
        val bitmap = (drawable as BitmapDrawable).bitmap
        val averageColor = withContext(Dispatchers.Default) {
            AverageColorJob(bitmap, 1, null).invokeSuspend(Unit) as Int
        }
        viewModel.state.update {
            it.copy(averageColor = averageColor)
        }
    }
}
