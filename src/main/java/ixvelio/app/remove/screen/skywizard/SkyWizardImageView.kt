/*
 * Shows the new sky image and cuts it with a mask bitmap. The mask is stretched over the whole
 * view and drawn with DST_OUT, so the sky pixels are removed wherever the mask is opaque.
 */
package ixvelio.app.remove.screen.skywizard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SkyWizardImageView : AppCompatImageView {
    private val maskPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        isAntiAlias = true
    }
    /**
     * This rect stays at 0,0,0,0 until onSizeChanged sets right and bottom; left and top remain 0.
     */
    private val maskRect = RectF()
    var maskBitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // A hardware layer gives this view its own buffer, so DST_OUT clears only this view's
        // pixels and not what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = maskBitmap
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, maskRect, maskPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maskRect.apply {
            right = w.toFloat()
            bottom = h.toFloat()
        }
    }
}
