package ixvelio.app.remove.screen.removebg.customview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import removebg.editor.BrushMode

/** The remove-background editor's side view: the brush canvas, and the mask it hands on. */
class RemoveBackgroundEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    class Binding(val brushImageView: BrushImageView)

    val binding = Binding(BrushImageView(context))

    init {
        addView(binding.brushImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setInitialImageBitmap(bitmap: Bitmap) = binding.brushImageView.setImage(bitmap)

    fun setMaskBitmap(bitmap: Bitmap) = binding.brushImageView.setMask(bitmap)

    fun setBrushMode(mode: BrushMode) {
        binding.brushImageView.brushMode = mode
    }

    /** Hands [callback] the mask as the brush left it (null while there is none). */
    fun requestBitmap(callback: (Bitmap?) -> Unit) = callback(binding.brushImageView.mask())
}
