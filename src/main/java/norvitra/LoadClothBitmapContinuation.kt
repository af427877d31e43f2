/*
 * Loads a cloth item's image through the view model's repository into its bitmap flow, passing a
 * missing URL on as a null Uri.
 */
package norvitra

import android.net.Uri
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.norvitra.data.ClothItem

internal class LoadClothBitmapContinuation(
    private val viewModel: PassportEditorViewModel,
    private val inputItem: ClothItem,
) {
    suspend operator fun invoke() {
        viewModel._bitmapFlow.update {
            viewModel.imageRepository.loadBitmap(inputItem.imageUrl?.let { Uri.parse(it) })
        }
    }
}
