package ixvelio.app.remove.snapbg.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * One layer of the layer editor, showing the layer as rendered with its effects. [canvasRect] is
 * where that picture sits on the template's canvas; [LayerLayout] places the view from it.
 */
class SnapLayerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var layerId: String = ""
    var canvasRect = Rect()
    var bitmap: Bitmap? = null
        private set

    init {
        scaleType = ScaleType.FIT_XY
    }

    fun show(layerId: String, bitmap: Bitmap, rect: Rect) {
        this.layerId = layerId
        this.bitmap = bitmap
        canvasRect = rect
        setImageBitmap(bitmap)
        requestLayout()
    }
}
