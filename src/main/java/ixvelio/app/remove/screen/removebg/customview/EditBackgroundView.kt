/*
 * Stacks a centre-cropped background ImageView under the cut-out's SnapLayerImageView and redraws
 * both from each model passed to render. The edit mode decides where touches go. In ERASE the
 * frame takes every touch and clears pixels in the cut-out bitmap itself, reporting on lift.
 * Otherwise drags move only a photo background, and lifting runs NavigationActionCallback with
 * this view. The touch paths read the bitmap, background id and photo flag that render stored, so
 * render has to run first.
 */
package ixvelio.app.remove.screen.removebg.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import ixvelio.app.remove.customview.layer.SnapLayerImageView
import ixvelio.app.remove.screen.removebg.editbackground.BackgroundType
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundUiModel
import ixvelio.app.remove.screen.removebg.editbackground.EditMode
import ixvelio.app.remove.screen.removebg.editbackground.EditViewState
import ixvelio.app.remove.screen.removebg.editbackground.MAX_BLUR_RADIUS
import transform.TransformInfo
import kotlin.math.roundToInt
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback

/**
 * Edit Background's picture: the chosen colour (at its opacity) or photo behind the cut-out's
 * layer. In [EditMode.ERASE] a drag on it erases the cut-out under a brush of the erase radius;
 * letting go reports the erased cut-out to [callbacks]. Otherwise a drag off the cut-out moves the
 * photo background, and letting go reports its transform to [backgroundTransformListener].
 */
class EditBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    interface Callbacks {
        fun onEditViewStateChange(state: EditViewState)
    }

    var callbacks: Callbacks? = null
    var backgroundTransformListener: ((TransformInfo) -> Unit)? = null
        private set
    private val backgroundView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val objectLayerView = SnapLayerImageView(context)
    /**
     * The cut-out being shown. Erasing may swap it for a mutable copy, and that copy is what
     * ACTION_UP reports.
     */
    private var bitmap: Bitmap? = null
    private var shownBackground: String? = null
    private var editMode = EditMode.KEEP
    private var eraseRadius = 20
    private var showBrush = false
    private var photoShown = false
    private var lastX = 0f
    private var lastY = 0f
    private val brushPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.WHITE }

    init {
        setWillNotDraw(false)
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(objectLayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setBackgroundTransformListener(listener: (TransformInfo) -> Unit) {
        backgroundTransformListener = listener
    }

    /** Shows [state]: the cut-out, its background and the layers' transforms. */
    fun render(state: EditBackgroundUiModel) {
        if (state.bitmap != null && state.bitmap !== bitmap) {
            bitmap = state.bitmap
            objectLayerView.setImageBitmap(state.bitmap)
        }
        editMode = state.editMode
        eraseRadius = state.eraseRadius
        if (showBrush != state.showBrush) {
            showBrush = state.showBrush
            invalidate()
        }
        objectLayerView.movable = editMode == EditMode.KEEP
        objectLayerView.transformInfo = state.objectTransform ?: TransformInfo()
        // With no selected item nothing below runs, so the background, its transform and its blur
        // stay as they were.
        val (type, id) = state.selectedItem ?: return
        photoShown = type is BackgroundType.Photo
        if (type is BackgroundType.Color) {
            shownBackground = id
            backgroundView.setImageDrawable(null)
            val color = Color.parseColor(id)
            // Opacity is a percentage: 50 gives round(127.5) = 128 as alpha. A colour that parses
            // to fully transparent keeps alpha 0 whatever the opacity.
            val alpha = if (color == Color.TRANSPARENT) 0 else (state.opacity / 100f * 255).roundToInt()
            // Replaces the colour's own alpha with the computed one, e.g. #FF0000 at 50% becomes
            // 0x80FF0000.
            backgroundView.setBackgroundColor((color and 0xFFFFFF) or (alpha shl 24))
        } else if (id != shownBackground) {
            shownBackground = id
            backgroundView.setBackgroundColor(Color.TRANSPARENT)
            Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(id).target(backgroundView).build())
        }
        val t = state.backgroundTransform ?: TransformInfo()
        // Offsets are relative to the stored source size and rescaled to this view: an offset of
        // 50 with source width 100 moves the background of a 400-pixel-wide view by 200 pixels.
        backgroundView.translationX = t.offsetX * width / t.sourceWidth
        backgroundView.translationY = t.offsetY * height / t.sourceHeight
        backgroundView.scaleX = t.scale
        backgroundView.scaleY = t.scale
        // RenderEffect needs API 31, so older devices show no blur. blur is taken as a percentage
        // of MAX_BLUR_RADIUS, and zero clears the effect.
        if (Build.VERSION.SDK_INT >= 31) {
            val r = state.blur * MAX_BLUR_RADIUS / 100
            backgroundView.setRenderEffect(if (r > 0f) RenderEffect.createBlurEffect(r, r, Shader.TileMode.CLAMP) else null)
        }
    }

    /** The brush's size, at the centre, while the slider is dragged. */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (showBrush) canvas.drawCircle(width / 2f, height / 2f, eraseRadius.toFloat(), brushPaint)
    }

    /**
     * In ERASE mode the frame claims every touch before the children, so the cut-out layer can't
     * be moved. In other modes the children see touches first.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = editMode == EditMode.ERASE

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (editMode != EditMode.ERASE) return dragBackground(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> erase(event.x, event.y)
            MotionEvent.ACTION_UP -> callbacks?.onEditViewStateChange(EditViewState(shownBackground, bitmap))
        }
        return true
    }

    private fun dragBackground(event: MotionEvent): Boolean {
        // Returning false on ACTION_DOWN for a colour background means no later event of that
        // gesture comes here.
        if (!photoShown) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                backgroundView.translationX += event.x - lastX
                backgroundView.translationY += event.y - lastY
            }
            MotionEvent.ACTION_UP -> NavigationActionCallback(this, 7)()
        }
        // Updated on every event, DOWN included, so the first MOVE's delta starts at the
        // touch-down point.
        lastX = event.x
        lastY = event.y
        return true
    }

    /** Clears the cut-out's pixels within the erase radius (in view pixels) of ([x], [y]). */
    private fun erase(x: Float, y: Float) {
        val source = bitmap ?: return
        // The first erase on an immutable bitmap works on a mutable ARGB_8888 copy, which then
        // becomes the kept and reported bitmap.
        val b = if (source.isMutable) source else source.copy(Bitmap.Config.ARGB_8888, true).also { bitmap = it }
        val layer = objectLayerView
        // View pixels per bitmap pixel: the fit-centre scale times the layer's scaleX. A 1000×500
        // bitmap in a 500×500 layer at scaleX 1 gives 0.5.
        val fit = minOf(layer.width.toFloat() / b.width, layer.height.toFloat() / b.height) * layer.scaleX
        if (fit <= 0f) return
        // The bitmap's top-left corner in view pixels, centred and shifted by the layer's
        // translation. In the example, left = 250 − 250 = 0 and top = 250 − 125 = 125. The touch
        // and radius are then divided by fit, so 20 view pixels become 40 bitmap pixels.
        val left = layer.width / 2f + layer.translationX - b.width * fit / 2f
        val top = layer.height / 2f + layer.translationY - b.height * fit / 2f
        val cx = (x - left) / fit
        val cy = (y - top) / fit
        val r = eraseRadius / fit
        // This is a box around the circle, clipped to the bitmap. A touch wholly off the bitmap
        // leaves x0 > x1 or y0 > y1 and returns.
        val x0 = (cx - r).toInt().coerceAtLeast(0)
        val x1 = (cx + r).toInt().coerceAtMost(b.width - 1)
        val y0 = (cy - r).toInt().coerceAtLeast(0)
        val y1 = (cy + r).toInt().coerceAtMost(b.height - 1)
        if (x0 > x1 || y0 > y1) return
        val w = x1 - x0 + 1
        val px = IntArray(w * (y1 - y0 + 1))
        b.getPixels(px, 0, w, x0, y0, w, y1 - y0 + 1)
        for (i in px.indices) {
            val dx = x0 + i % w - cx
            val dy = y0 + i / w - cy
            if (dx * dx + dy * dy <= r * r) px[i] = Color.TRANSPARENT
        }
        b.setPixels(px, 0, w, x0, y0, w, y1 - y0 + 1)
        layer.setImageBitmap(b)
    }

    companion object {
        /** The photo background's move and scale, in [view]'s size. */
        @JvmStatic
        fun currentTransform(view: EditBackgroundView): TransformInfo = with(view.backgroundView) {
            // The fourth value is 0, and width and height are at least 1, so render's division by
            // the source size never divides by zero.
            TransformInfo(translationX, translationY, scaleX, 0f, view.width.coerceAtLeast(1).toFloat(), view.height.coerceAtLeast(1).toFloat())
        }
    }
}
