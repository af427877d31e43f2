/*
 * Draws the photo and then, unless the original is being shown, paints the average color over
 * maskRect with OVERLAY blending. The tint therefore covers only the area the photo occupies, as
 * set by updateMaskLayout.
 */
package ixvelio.app.remove.screen.skywizard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class SkyWizardFilterAverageColorImageView : AppCompatImageView {
    /**
     * Unlike maskRect and showOriginalImage, changing averageColor or colorAlpha does not trigger
     * a redraw on its own.
     */
    @JvmField
    var averageColor: Int? = null
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
    }
    var maskRect: RectF? = null
        set(value) {
            field = value
            invalidate()
        }
    @JvmField
    var colorAlpha: Float = 1.0f
    var showOriginalImage: Boolean = false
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
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All three checks must pass before the tint is drawn; a null color or a null rect leaves
        // the plain photo.
        if (showOriginalImage) return
        val averageColor = averageColor ?: return
        val maskRect = maskRect ?: return

        maskPaint.color = averageColor
        // colorAlpha 1.0 gives alpha 255; 0.5 would give 127.
        maskPaint.alpha = (255 * colorAlpha).toInt()
        canvas.drawRect(maskRect, maskPaint)
    }
}
