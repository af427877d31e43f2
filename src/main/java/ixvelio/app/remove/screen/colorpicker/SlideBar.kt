package ixvelio.app.remove.screen.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A bar under the colour palette that sets one property of its colour from none (left) to full
 * (right); it shows that range for the palette's colour.
 */
abstract class SlideBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var colorPickerView: ColorPickerView? = null

    /** Where the thumb is, from 0 (left) to 1 (right). */
    var position = 1f
        private set
    private val bar = Paint()
    private val thumb = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    /** The bar's colour at its left end, for [color] at its right end. */
    protected abstract fun start(color: Int): Int

    /** Redraws the bar for the palette's colour. */
    fun refresh() = invalidate()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        position = (event.x / width).coerceIn(0f, 1f)
        invalidate()
        colorPickerView?.notifyColor()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val end = colorPickerView?.pureColor ?: Color.WHITE
        bar.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, start(end), end, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bar)
        canvas.drawCircle(position * width, height / 2f, height / 2f, thumb)
    }
}

/** The alpha bar: from transparent to opaque. */
class AlphaSlideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SlideBar(context, attrs) {
    override fun start(color: Int) = color and 0xFFFFFF
}

/** The brightness bar: from black to the palette's colour. */
class BrightnessSlideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SlideBar(context, attrs) {
    override fun start(color: Int) = Color.BLACK
}
