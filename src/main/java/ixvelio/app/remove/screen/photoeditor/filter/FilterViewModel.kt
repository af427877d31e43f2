/*
 * Renders a small copy of the photo through every preset on a background coroutine, writes each
 * result as a PNG into the app cache, and publishes the name-to-file map in one step. A failure on
 * any preset drops the whole map and posts the error instead, so the earlier thumbnails stay in
 * place.
 */
package ixvelio.app.remove.screen.photoeditor.filter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import actions.ActionState
import actions.ActionStateDefault
import actions.ActionStateWithData
import kotlinx.coroutines.launch
import java.io.File

/** Makes the filter menu's thumbnails: the photo, small, through each preset at its intensity. */
class FilterViewModel(context: Context) : ViewModel() {
    private val appContext = context.applicationContext
    /** Each preset's name and its thumbnail file. */
    val intensityFlow = MutableStateFlow<Map<String, Uri>>(emptyMap())
    /** The thumbnails' work: idle, or failed with its error. */
    val filterEvents = MutableStateFlow<ActionState>(ActionStateDefault)

    fun loadThumbnails(photo: Bitmap, items: List<FilterItem>) {
        viewModelScope.launch(Dispatchers.Default) {
            // Scales the longer side down to THUMBNAIL_SIZE. A 2400x1200 photo gives scale 0.05
            // and a 120x60 thumbnail, and each side is kept at 1 pixel or more.
            val scale = THUMBNAIL_SIZE.toFloat() / maxOf(photo.width, photo.height)
            val small = Bitmap.createScaledBitmap(photo, maxOf(1, (photo.width * scale).toInt()), maxOf(1, (photo.height * scale).toInt()), true)
            val gpuImage = GPUImage(appContext)
            intensityFlow.value = try { items.associate { item ->
                gpuImage.setFilter(item.filter)
                // Spaces in the preset name become underscores in the file name, and each later
                // run overwrites the same file for that preset.
                val file = File(appContext.cacheDir, "filter_${item.name.replace(' ', '_')}.png")
                file.outputStream().use { gpuImage.getBitmapWithFilterApplied(small).compress(Bitmap.CompressFormat.PNG, 100, it) }
                item.name to Uri.fromFile(file)
            } } catch (e: Exception) {
                filterEvents.value = ActionStateWithData(e)
                return@launch
            }
        }
    }

    companion object {
        const val THUMBNAIL_SIZE = 120
    }
}
