package passport

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import norvitra.PassportEditorViewModel
import tracking.BackgroundCallbacks

/**
 * The passport preview's state: the cut-out [uri] for [template], its backdrop and the garment's
 * opacity, rendered, exported and printed through [PassportEditorViewModel].
 */
class PassportEditorState(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : PassportEditorViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource), BackgroundCallbacks {
    lateinit var template: PassportTemplate
    lateinit var uri: Uri
    var backdrop = Color.WHITE

    /** The photos last saved to the gallery. */
    val saved = MutableStateFlow<List<Uri>>(emptyList())

    override fun backdropColor() = backdrop

    fun render() = refresh(template, uri, this)

    fun setOpacity(opacity: Int) {
        clothOpacity = opacity
        render()
    }

    /** Saves the export (free or full size, as the user's plan allows) to the gallery. */
    fun exportToGallery() = viewModelScope.launch { save(export(template, uri, this@PassportEditorState)) }

    /** Saves the print sheet, four copies of the export (free or full size, as for the export), to the gallery. */
    fun printToGallery() = viewModelScope.launch {
        val photos = export(template, uri, this@PassportEditorState)
        save(withContext(Dispatchers.IO) {
            photos.map { photo ->
                imageRepository.loadBitmap(photo)?.let { imageRepository.saveBitmap(printSheet(it), Bitmap.CompressFormat.PNG) }
            }
        })
    }

    private suspend fun save(photos: List<Uri?>) {
        saved.value = withContext(Dispatchers.IO) {
            photos.mapNotNull { photo -> imageRepository.loadBitmap(photo)?.let { imageRepository.saveToGallery(it)?.savedUri } }
        }
    }
}
