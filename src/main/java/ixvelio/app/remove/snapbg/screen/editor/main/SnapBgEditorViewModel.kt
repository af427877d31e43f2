package ixvelio.app.remove.snapbg.screen.editor.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.ViewModel
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import io.DialogUtils
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.data.template.TemplateLayer
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import layeritems.EditorMenuLayerItem
import ixvelio.app.remove.snapbg.screen.editor.common.TextItem
import ixvelio.app.remove.snapbg.screen.editor.main.menu.EditorMenuTextItem

/** What the layer editor shows: the template, its background and layers, the selected layer. */
data class SnapBgEditorState(
    val template: Template? = null,
    val background: Bitmap? = null,
    val layers: List<EditorLayer> = emptyList(),
    val selectedId: String? = null,
    val error: String? = null,
)

/**
 * The layer editor's state: loads a template's background and layers from the asset host, keeps
 * each layer's effects, and renders and saves the canvas.
 */
class SnapBgEditorViewModel(
    private val dataSource: BackgroundDataSource,
    private val imageRepository: ImageRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(SnapBgEditorState())
    val state: StateFlow<SnapBgEditorState> = _state

    /** Loads [template]'s background and main layers (blocking: call off the main thread). */
    fun loadTemplate(template: Template) {
        try {
            val background = template.background?.let(::image)
            val layers = template.layers.map { layerOf(it, isConcept = false) }
            _state.update { s ->
                s.copy(template = template, background = background, layers = layers + s.layers.filter { it.isConcept },
                    selectedId = s.selectedId ?: layers.firstOrNull()?.item?.id)
            }
        } catch (e: IOException) {
            _state.update { it.copy(template = template, error = e.message ?: "") }
        }
    }

    /** Loads the decorative [concepts], drawn over the main layers (blocking). */
    fun loadConcepts(concepts: List<TemplateLayer>) {
        try {
            val layers = concepts.map { layerOf(it, isConcept = true) }
            _state.update { it.copy(layers = it.layers + layers) }
        } catch (e: IOException) {
            _state.update { it.copy(error = e.message ?: "") }
        }
    }

    /** Adds a layer made from [bitmap], centred on the canvas at its own size at most, and selects it. */
    fun insertLayer(id: String, bitmap: Bitmap, item: EditorMenuLayerItem = EditorMenuLayerItem(id)) {
        _state.update { s ->
            val t = s.template ?: return@update s
            val scale = minOf(1f, t.width * 0.8f / bitmap.width, t.height * 0.8f / bitmap.height)
            val w = (bitmap.width * scale).toInt().coerceAtLeast(1)
            val h = (bitmap.height * scale).toInt().coerceAtLeast(1)
            s.copy(layers = s.layers + EditorLayer(item, bitmap, (t.width - w) / 2, (t.height - h) / 2, w, h), selectedId = id)
        }
    }

    /** Downloads the image at [path] on the asset host and inserts it as a new layer (blocking). */
    fun insertAsset(path: String) {
        try {
            val count = _state.value.layers.size
            insertLayer("${path.substringAfterLast('/').substringBeforeLast('.')}-$count", image(path))
        } catch (e: IOException) {
            _state.update { it.copy(error = e.message ?: "") }
        }
    }

    /** Downloads the image at [path] on the asset host and makes it the background, as a template's is (blocking). */
    fun setBackgroundAsset(path: String) {
        try {
            val background = image(path)
            _state.update { it.copy(background = background) }
        } catch (e: IOException) {
            _state.update { it.copy(error = e.message ?: "") }
        }
    }

    /** Inserts [text] as a text layer, drawn by [TextLayerRenderer]. */
    fun insertText(text: TextItem) {
        val id = "text-${_state.value.layers.size}"
        insertLayer(id, TextLayerRenderer.render(text), EditorMenuTextItem(id, text))
    }

    /** Makes the background the plain [color] over the whole canvas. */
    fun setBackgroundColor(color: Int) = _state.update { s ->
        val t = s.template ?: return@update s
        s.copy(background = Bitmap.createBitmap(t.width, t.height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
    }

    fun clearError() = _state.update { it.copy(error = null) }

    fun select(id: String) = _state.update { it.copy(selectedId = id) }

    fun selectedItem(): EditorMenuLayerItem? = _state.value.let { s -> s.layers.firstOrNull { it.item.id == s.selectedId }?.item }

    /** Puts [item]'s effects on the layer with its id. */
    fun updateItem(item: EditorMenuLayerItem) = _state.update { s ->
        s.copy(layers = s.layers.map { if (it.item.id == item.id) it.copy(item = item) else it })
    }

    /** The canvas at the template's size, with every layer and its effects. */
    fun render(): Bitmap? {
        val s = _state.value
        val t = s.template ?: return null
        return LayerRenderer.render(t.width, t.height, s.background, s.layers)
    }

    /** Saves the rendered canvas to the gallery; its uri, or null when it could not be written. */
    fun save(): Uri? = render()?.let { imageRepository.saveImage(it, "IxveLio", Bitmap.CompressFormat.PNG)?.savedUri }

    private fun layerOf(layer: TemplateLayer, isConcept: Boolean): EditorLayer =
        EditorLayer(EditorMenuLayerItem(layer.id), image(layer.path), layer.x, layer.y, layer.width, layer.height, isConcept)

    /** The image at [path] on the asset host, or at a file or content Uri (a user's cutout or background). */
    private fun image(path: String): Bitmap {
        val uri = Uri.parse(path)
        val bytes = if (uri.scheme == "file" || uri.scheme == "content") {
            DialogUtils.preferences().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: throw IOException("cannot read $path")
        } else {
            dataSource.asset(path)
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("not an image: $path")
    }
}
