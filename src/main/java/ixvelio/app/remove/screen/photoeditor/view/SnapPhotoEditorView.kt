/*
 * Layers a crop view, a GPU filter view and the graphic view, shows the one that fits the current
 * tool, and asks that view for the edited bitmap. setImageUri feeds the crop and graphic views,
 * while setImageBitmap feeds only the filter view. renderToolBitmap picks a renderer from the tool
 * and turns any failure into null. clearAll drops the filter and every graphic, leaving the photo
 * untouched.
 */
package ixvelio.app.remove.screen.photoeditor.view

import ixvelio.app.remove.screen.photoeditor.navigation.isCropTool
import ixvelio.app.remove.screen.photoeditor.navigation.isGraphicTool
import ixvelio.app.remove.screen.photoeditor.navigation.isSameToolGroup
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.canhub.cropper.CropImageView
import app.binding.ThumbnailVideoBinding
import graphicstate.GraphicListener
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as FilterState
import logging.Logger
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.SnapGPUImageView
import ixvelio.app.remove.screen.photoeditor.crop.CropAspect1x1
import ixvelio.app.remove.screen.photoeditor.crop.CropCustom
import ixvelio.app.remove.screen.photoeditor.crop.CropFlip
import ixvelio.app.remove.screen.photoeditor.crop.CropFreeform
import ixvelio.app.remove.screen.photoeditor.crop.CropItem
import ixvelio.app.remove.screen.photoeditor.crop.CropPortrait4x5
import ixvelio.app.remove.screen.photoeditor.crop.CropReset
import ixvelio.app.remove.screen.photoeditor.crop.CropRotate
import ixvelio.app.remove.screen.photoeditor.crop.CropStory9x16
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import views.ViewLookup

class SnapPhotoEditorView(
    context: Context, attributeSet: AttributeSet?,
) : ConstraintLayout(context, attributeSet, 0) {

    val binding: ThumbnailVideoBinding

    val filterView: SnapGPUImageView

    val graphicView: EditorGraphicView

    init {
        LayoutInflater.from(context).inflate(R.layout.snap_photo_editor_view, this)
        val cropView = ViewLookup.findChild(R.id.crop_image_view, this) as CropImageView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.crop_image_view))
        val gpuImageView = ViewLookup.findChild(R.id.filter_view, this) as SnapGPUImageView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.filter_view))
        val graphic = ViewLookup.findChild(R.id.graphic_view, this) as EditorGraphicView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.graphic_view))
        // The crop view is stored as the binding's thumbnail, and cropImageView reads it back from
        // there.
        binding = ThumbnailVideoBinding(this, cropView, gpuImageView, graphic, 15)
        filterView = gpuImageView
        graphicView = graphic
    }

    private val cropImageView: CropImageView
        get() = binding.thumbnail as CropImageView

    fun setImageBitmap(bitmap: Bitmap?) {
        // A null bitmap is ignored, and the previous image stays.
        bitmap?.let(filterView::setImage)
    }

    /** The live filter; null shows the photo as it is. */
    var filter: FilterState?
        get() = filterView.filter
        set(value) {
            // Null is replaced by a base GPUImageFilter, so the filter view is never given null.
            filterView.filter = value ?: FilterState()
        }


    fun setImageUri(uri: Uri?) {
        val message = "SnapPhotoEditorView - setImageUri() - " + uri?.path
        Logger.tree.tag("LogService").debug(message)
        // The crop view takes only the first URI it is given. Once it holds an image, later calls
        // leave it alone, while the graphic view still gets each new URI.
        kotlin.run {
            if (cropImageView.imageUri != null) return@run
            cropImageView.setImageUriAsync(uri)
        }

        graphicView.setImageURI(uri)
    }

    /**
     * CROP alone shows the crop view, while FILTER and ADJUST share the filter view. A tool
     * matching none of the three hides them all.
     */
    fun setTool(tool: EditorTool) {
        cropImageView.isVisible = tool == EditorTool.CROP
        filterView.isVisible =
            setOf(EditorTool.FILTER, EditorTool.ADJUST).contains(tool)
        graphicView.isVisible = isGraphicTool(tool)
    }

    /**
     * CropRotate adds 90 degrees per call, so four calls return to the start. CropFreeform unlocks
     * the ratio, and any CropItem not listed changes nothing.
     */
    fun setCropOption(cropItem: CropItem) {
        when (cropItem) {
            is CropReset -> {
                // After the reset, the ratio is locked to the whole image's own shape, so a
                // 4000x3000 image gets 4000:3000. If wholeImageRect is null, only the reset
                // happens.
                cropImageView.resetCropRect()
                cropImageView.wholeImageRect?.run {
                    cropImageView.setAspectRatio(
                        width(),
                        height()
                    )
                }
            }
            is CropFlip -> {
                cropImageView.flipImageHorizontally()
            }
            is CropRotate -> {
                cropImageView.rotateImage(90)
            }
            is CropFreeform -> {
                cropImageView.setFixedAspectRatio(false)
            }
            is CropAspect1x1 -> {
                cropImageView.setAspectRatio(1, 1)
            }
            is CropPortrait4x5 -> {
                cropImageView.setAspectRatio(4, 5)
            }
            is CropStory9x16 -> {
                cropImageView.setAspectRatio(9, 16)
            }
            is CropCustom -> {
                cropImageView.setAspectRatio(cropItem.width, cropItem.height)
            }
            else -> {}
        }
    }

    /**
     * Unlike CropReset, this leaves the aspect ratio unlocked.
     */
    fun resetCrop() {
        cropImageView.resetCropRect()
        cropImageView.setFixedAspectRatio(false)
    }

    /**
     * Crop is checked first. Its result comes from the crop view's own image, and source is used
     * only for filter and graphic tools. An unhandled tool or a logged exception gives null.
     */
    fun renderToolBitmap(tool: EditorTool, source: Bitmap): Bitmap? {
        return try {
            when {
                isCropTool(tool) -> cropImageView.getCroppedImage()
                setOf(EditorTool.FILTER, EditorTool.ADJUST).contains( tool ) -> filterView.renderBitmap(source)
                isGraphicTool(tool) -> graphicView.renderToBitmap(source)
                else -> null
            }
        } catch (exception: Exception) {
            Logger.tree.error(exception)
            null
        }
    }

    /** No filter, no graphics: the photo as it is. */
    fun clearAll() {
        filterView.filter = FilterState()
        // Views are removed directly, not through removeGraphic, so no new id list is reported to
        // the listener.
        graphicView.graphicContainer.removeAllViews()
    }

    /**
     * EditorGraphicView casts this listener to EditorActivity, so any other type throws there when
     * a graphic is added or removed.
     */
    fun setGraphicListener(listener: GraphicListener) {
        graphicView.listener = listener
    }
}
