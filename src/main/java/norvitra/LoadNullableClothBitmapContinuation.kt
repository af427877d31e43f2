/*
 * Loads an optional cloth item's image into the view model's output bitmap flow. A null item sets
 * the flow to null without calling the repository.
 */
package norvitra

import android.net.Uri
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.norvitra.data.ClothItem

internal class LoadNullableClothBitmapContinuation(
    private val viewModel: PassportEditorViewModel,
    private val inputItem: ClothItem?,
) {
    suspend operator fun invoke() {
        viewModel._outputBitmapFlow.update {
            inputItem?.let {
                viewModel.imageRepository.loadBitmap(inputItem.imageUrl?.let { Uri.parse(it) })
            }
        }
    }
}
