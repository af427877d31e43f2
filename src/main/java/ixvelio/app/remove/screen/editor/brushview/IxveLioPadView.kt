package ixvelio.app.remove.screen.editor.brushview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import brush.PadHistory
import brush.PadListener
import app.ops.TensorUtils
import bindings.BrushState
import ixvelio.app.remove.network.model.DetectObjectModel
import kotlin.math.min
import widgets.BottomTool

/**
 * The remove-object screen's pad: the photo drawn fitCenter, a tint over the masks of the objects
 * picked in the suggestion list, and a [SnapDrawingView] on top for brush and restore strokes. It
 * hands the screen the picked objects and the painted masks at the photo's pixel size.
 */
class IxveLioPadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /** A picked object: its id, its label, and its decoded mask (photo-sized), if it has one. */
    private class Selected(val id: String, val label: String, val mask: Bitmap?)

    lateinit var binding: BrushState

    val brushSettings = BrushSettings()

    /** Called when strokes are finished or cleared, or the picked objects change. */
    var onSelectionChanged: (() -> Unit)? = null

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val overlay = MaskOverlay(context)
    private var photo: Bitmap? = null
    private var highQuality: Bitmap? = null
    private var selected: List<Selected> = emptyList()
    private var tool = BottomTool.MANUAL

    /** The drawn strokes and the undone ones, which the top bar's undo and redo walk (TopBarClickListener). */
    @JvmField
    val history: PadHistory

    init {
        val drawingView = SnapDrawingView(context, brushSettings)
        binding = BrushState(drawingView)
        history = PadHistory(drawingView.strokes)
        // A new stroke ends what could be redone; an undone or redone one repaints the masks.
        history.listener = PadListener { refreshState() }
        drawingView.onStrokesChanged = {
            history.redoStack.clear()
            onSelectionChanged?.invoke()
        }
        listOf(imageView, overlay, drawingView).forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    }

    /** Auto AI picks the objects from the suggestion list, so only Manual paints on the pad. */
    fun setTool(tool: BottomTool) {
        this.tool = tool
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = tool == BottomTool.AUTO

    /** Shows [bitmap] as the photo; its size is the size of the masks handed out. */
    fun setImageBitmap(bitmap: Bitmap) {
        photo = bitmap
        highQuality = null
        imageView.setImageBitmap(bitmap)
        overlay.invalidate()
    }

    /** Shows [bitmap], a larger copy of the photo, instead of the photo; null shows the photo. */
    fun setImageBitmapHighQuality(bitmap: Bitmap?) {
        highQuality = bitmap
        imageView.setImageBitmap(bitmap ?: photo)
    }

    /** Tints the masks of [objects], the objects picked in the suggestion list. */
    fun setSelectedObjects(objects: List<DetectObjectModel>) {
        val kept = selected.associateBy { it.id }
        selected = objects.map { o ->
            kept[o.requiredMaskId] ?: Selected(o.requiredMaskId, o.label.orEmpty(), o.mask?.let(::decodeMask))
        }
        overlay.invalidate()
        onSelectionChanged?.invoke()
    }

    /** Unpicks every object and drops every stroke. */
    fun clearSelection() {
        selected = emptyList()
        binding.drawingView.strokes.clear()
        history.redoStack.clear()
        binding.drawingView.activeStroke = null
        refreshState()
    }

    fun getSelectedIds(): List<String> = selected.map { it.id }

    fun getSelectedObjectTypes(): List<String> = selected.map { it.label }

    fun hasBrushMask(): Boolean = binding.drawingView.strokes.any { !it.restore }

    fun hasRestoreMask(): Boolean = binding.drawingView.strokes.any { it.restore }

    /** The brush strokes at the photo's size (opaque white where painted), or null if none. */
    fun getBrushBitmap(): Bitmap? = if (hasBrushMask()) toPhotoSize(binding.drawingView.brushMask) else null

    /** The restore strokes at the photo's size (opaque white where painted), or null if none. */
    fun getRestoreMaskBitmap(): Bitmap? = if (hasRestoreMask()) toPhotoSize(binding.drawingView.restoreMask) else null

    /** Rebuilds the masks from the current strokes, repaints, and tells [onSelectionChanged]. */
    fun refreshState() {
        binding.drawingView.redrawMask()
        binding.drawingView.invalidate()
        overlay.invalidate()
        onSelectionChanged?.invoke()
    }

    /** Where the photo is drawn in this view (fitCenter), or an empty rectangle without a photo. */
    private fun imageRect(): RectF {
        val p = photo ?: highQuality ?: return RectF()
        if (width <= 0 || height <= 0) return RectF()
        val scale = min(width.toFloat() / p.width, height.toFloat() / p.height)
        val left = (width - p.width * scale) / 2f
        val top = (height - p.height * scale) / 2f
        return RectF(left, top, left + p.width * scale, top + p.height * scale)
    }

    /** Maps a view-sized [mask] through the fitCenter rectangle onto a photo-sized bitmap. */
    private fun toPhotoSize(mask: Bitmap?): Bitmap? {
        val p = photo ?: highQuality ?: return null
        val rect = imageRect()
        if (mask == null || rect.isEmpty) return null
        val out = Bitmap.createBitmap(p.width, p.height, Bitmap.Config.ARGB_8888)!!
        val matrix = Matrix().apply {
            setRectToRect(rect, RectF(0f, 0f, p.width.toFloat(), p.height.toFloat()), Matrix.ScaleToFit.FILL)
        }
        Canvas(out).drawBitmap(mask, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }

    private fun decodeMask(base64: String): Bitmap? =
        runCatching<Bitmap?> { TensorUtils.decodeBase64ToBitmap(base64) }.getOrNull()

    /** Draws the picked objects' masks, tinted, over the photo. */
    private inner class MaskOverlay(context: Context) : View(context) {
        private val tint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            colorFilter = PorterDuffColorFilter(0x803D7BFF.toInt(), PorterDuff.Mode.SRC_IN)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val rect = imageRect()
            if (rect.isEmpty) return
            selected.forEach { s -> s.mask?.let { canvas.drawBitmap(it, null, rect, tint) } }
        }
    }
}
