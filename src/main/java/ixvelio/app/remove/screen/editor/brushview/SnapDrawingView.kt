package ixvelio.app.remove.screen.editor.brushview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import brush.BrushType
import brush.PadStroke
import java.util.Stack

/**
 * The finger-drawing layer over the photo. Brush strokes mark areas to remove; strokes drawn in
 * restore mode mark areas to keep; a lasso stroke marks the area its loop encloses. Each stroke
 * takes the tool and size of [brushSettings] when it starts. [redrawMask] turns the finished
 * strokes into two view-sized masks, opaque white where the strokes are and transparent elsewhere.
 */
class SnapDrawingView(context: Context, private val brushSettings: BrushSettings) : View(context) {
    /** The finished strokes, oldest first: the undo stack of the pad's [PadHistory]. */
    @JvmField val strokes = Stack<PadStroke>()

    /** The stroke under the finger, or null between strokes. */
    @JvmField var activeStroke: PadStroke? = null

    /** Ids of the detected objects already removed from the photo. */
    @JvmField val maskIds: MutableSet<String> = linkedSetOf()

    /** Called when a stroke is finished. */
    var onStrokesChanged: (() -> Unit)? = null

    /** View-sized mask of the brush strokes, or null when there are none. */
    var brushMask: Bitmap? = null
        private set

    /** View-sized mask of the restore strokes, or null when there are none. */
    var restoreMask: Bitmap? = null
        private set

    private var restoreMode = false
    private val maskPaint = strokePaint(0xFFFFFFFF.toInt())
    private val brushPaint = strokePaint(0x80FF3B30.toInt())
    private val restorePaint = strokePaint(0x8034C759.toInt())

    /** In restore mode new strokes mark areas to keep instead of areas to remove. */
    fun setRestoreMode(restore: Boolean) {
        restoreMode = restore
    }

    /** Rebuilds [brushMask] and [restoreMask] from [strokes] at the view's size. */
    fun redrawMask() {
        brushMask = paintMask(restore = false)
        restoreMask = paintMask(restore = true)
    }

    private fun paintMask(restore: Boolean): Bitmap? {
        val kind = strokes.filter { it.restore == restore }
        if (kind.isEmpty() || width <= 0 || height <= 0) return null
        val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)!!
        val canvas = Canvas(mask)
        kind.forEach { canvas.drawPath(it.path, maskPaint.of(it)) }
        return mask
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        redrawMask()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                // The zero-length segment makes a tap leave a round dot.
                activeStroke = PadStroke(restoreMode, brushSettings.brushSize * resources.displayMetrics.density,
                    brushSettings.brushType == BrushType.LASSO).apply { path.moveTo(x, y); path.lineTo(x, y) }
            }
            MotionEvent.ACTION_MOVE -> {
                val path = activeStroke?.path ?: return false
                for (i in 0 until event.historySize) path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i))
                path.lineTo(x, y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val stroke = activeStroke ?: return false
                stroke.path.lineTo(x, y)
                strokes.add(stroke)
                activeStroke = null
                redrawMask()
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                onStrokesChanged?.invoke()
            }
            else -> return false
        }
        invalidate()
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { draw(canvas, it) }
        activeStroke?.let { draw(canvas, it) }
    }

    private fun draw(canvas: Canvas, stroke: PadStroke) {
        canvas.drawPath(stroke.path, (if (stroke.restore) restorePaint else brushPaint).of(stroke))
    }

    /** This paint at [stroke]'s width, filling the loop of a lasso stroke. */
    private fun Paint.of(stroke: PadStroke) = apply {
        strokeWidth = stroke.width
        style = if (stroke.lasso) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
    }

    private fun strokePaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
}
